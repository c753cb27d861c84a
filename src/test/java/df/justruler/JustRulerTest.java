/*
 * Robolectric tests drive the JustRuler activity through its options menu and check the display
 * density it reads, the single clsMain ruler inside layMain, the menu items and icons, the
 * unit-change toasts and the About dialog. Drawing is checked by handing the ruler a recording
 * Canvas, filtering its logged lines into per-edge tick lists and comparing their positions with
 * the expected step. The unit is read through a static getter, so each unit-change test first
 * picks the other unit to start from a known state.
 */
package df.justruler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JustRulerTest {

  /** Keeps what clsMain draws: lines and rectangles as {x0, y0, x1, y1, colour}, and the texts. */
  static class Recorder extends Canvas {
    /**
     * Each array holds the coordinates in call order, then the paint colour cast to float, so a
     * whole line can be compared with one assertArrayEquals.
     */
    final List<float[]> lines = new ArrayList<>(), rects = new ArrayList<>();
    final List<String> texts = new ArrayList<>();

    Recorder(View ruler) {
      // Drawing happens in the constructor, so each Recorder holds exactly one draw pass and is
      // complete as soon as it exists.
      ruler.draw(this);
    }

    @Override public void drawLine(float x0, float y0, float x1, float y1, Paint p) {
      lines.add(new float[] {x0, y0, x1, y1, p.getColor()});
    }
    @Override public void drawRect(float l, float t, float r, float b, Paint p) {
      rects.add(new float[] {l, t, r, b, p.getColor()});
    }
    @Override public void drawText(String s, float x, float y, Paint p) {
      // Text, position and colour are packed into one string, such as "(0,0)@0.0,10.0:" plus the
      // colour, so a single equals checks all three.
      texts.add(s + "@" + x + "," + y + ":" + p.getColor());
    }
  }

  /**
   * JUnit makes a new test instance per test, so every test gets its own activity that setup() has
   * taken through creation and resume.
   */
  private final JustRuler activity = Robolectric.buildActivity(JustRuler.class).setup().get();

  private LinearLayout layMain() {
    return activity.findViewById(R.id.layMain);
  }

  /** Picks a menu item as a person would, and returns the ruler that layMain shows last. */
  private View select(int itemId) {
    shadowOf(activity).clickMenuItem(itemId);
    // Idling the main looper runs the work the click posted, so the replacement ruler is attached
    // and laid out before its size is read.
    shadowOf(Looper.getMainLooper()).idle();
    return layMain().getChildAt(layMain().getChildCount() - 1);
  }

  /** The ticks drawn from the edge at x (across = false) or y (across = true), in drawing order. */
  private static List<float[]> ticks(Recorder r, boolean across, float edge) {
    List<float[]> ticks = new ArrayList<>();
    for (float[] l : r.lines) {
      // For across, x and y are swapped so top and bottom ticks take the shape of left-edge ticks.
      // The top frame line {w-15, 15, 15, 15} is then dropped: it starts at w-15, and its length
      // w-30 is not under 60.
      float[] t = across ? new float[] {l[1], l[0], l[3], l[2]} : l;
      if (t[0] == edge && t[1] == t[3] && Math.abs(t[2] - t[0]) < 60) ticks.add(t);
    }
    return ticks;
  }

  /** Asserts that ticks run from 15 px on at the given step, up to the stop that clsMain sets. */
  private static void assertSteps(List<float[]> ticks, float step, int stop) {
    // With step 16 the ticks must sit at 15, 31, 47 and so on; the 0.01 tolerance absorbs float
    // rounding of fractional steps.
    for (int i = 0; i < ticks.size(); i++) assertEquals(15 + i * step, ticks.get(i)[1], 0.01);
    float last = ticks.get(ticks.size() - 1)[1];
    // The last tick must lie at or before stop and one more step must pass it, so no tick is
    // missing at the end; casting to int compares whole pixels.
    assertTrue((int) last <= stop && (int) (last + step) > stop);
  }

  private void assertUnitChange(int itemId, String toast, float step) {
    View before = layMain().getChildAt(layMain().getChildCount() - 1);
    View ruler = select(itemId);
    assertEquals(toast, ShadowToast.getTextOfLatestToast());
    // The unit equals the menu item id: 0 for inch, 1 for millimetre.
    assertEquals(itemId, JustRuler.getUNIT(), 0);
    assertTrue(ruler instanceof clsMain);
    // A different, lone child proves the old ruler was replaced, not kept beside the new one.
    assertNotSame(before, ruler);
    assertEquals(1, layMain().getChildCount());
    assertEquals(layMain().getHeight(), ruler.getHeight());
    // Stop h - 30 is the span left between the two 15 px margins.
    assertSteps(ticks(new Recorder(ruler), false, 15), step, ruler.getHeight() - 30);
  }

  @Test
  @Config(qualifiers = "xhdpi")
  public void startReadsTheDisplayAndShowsOneRuler() {
    // xhdpi gives 320 dpi, where the default display has 160.
    assertEquals(320, JustRuler.getXDPI(), 0);
    // Only x dpi is pinned by the qualifier; y dpi is compared with whatever the display metrics
    // report.
    assertEquals(activity.getResources().getDisplayMetrics().ydpi, JustRuler.getYDPI(), 0);
    assertEquals(1, layMain().getChildCount());
    assertTrue(layMain().getChildAt(0) instanceof clsMain);
  }

  @Test
  public void rulerDrawsFrameMarkerLabelAndTicksOnEveryEdge() {
    View ruler = select(0);
    int w = ruler.getWidth(), h = ruler.getHeight(), red = Color.RED, green = Color.GREEN;
    Recorder r = new Recorder(ruler);
    // The frame runs round the four sides from the top-left corner, then a diagonal, all red and
    // drawn before any tick.
    float[][] frame = {
      {15, 15, 15, h - 15, red}, {15, h - 15, w - 15, h - 15, red},
      {w - 15, h - 15, w - 15, 15, red}, {w - 15, 15, 15, 15, red}, {15, 15, w - 15, h - 15, red}};
    assertArrayEquals(frame, r.lines.subList(0, 5).toArray());
    // Two green rectangles of 15 by 30 and 30 by 15 meet at the origin as a corner marker.
    assertArrayEquals(new float[][] {{0, 0, 15, 30, green}, {0, 0, 30, 15, green}}, r.rects.toArray());
    assertEquals(List.of("(0,0)@0.0,10.0:" + red), r.texts);

    // Left and top ticks point inward from 15 px, right and bottom ones from the far edge. Inch
    // ticks are a tenth of an inch apart: 16 px on the default display of 160 dpi.
    List<float[]> left = ticks(r, false, 15), right = ticks(r, false, w - 15);
    List<float[]> top = ticks(r, true, 15), bottom = ticks(r, true, h - 15);
    for (List<float[]> side : List.of(left, right)) assertSteps(side, 16, h - 30);
    for (List<float[]> side : List.of(top, bottom)) assertSteps(side, 16, w - 30);
    // The first right, top and bottom ticks must point inward, away from their edge.
    assertTrue(right.get(0)[2] < w - 15 && top.get(0)[2] > 15 && bottom.get(0)[2] < h - 15);
    // Every 5th tick is longer, every 10th longer still; the first is an ordinary one.
    float[] lengths = new float[11];
    for (int i = 0; i < 11; i++) lengths[i] = left.get(i)[2] - 15;
    assertArrayEquals(new float[] {16, 16, 16, 16, 16, 32, 16, 16, 16, 16, 48}, lengths, 0);
  }

  @Test
  public void menuOffersInchMillimetreAndAboutWithIcons() {
    Menu menu = shadowOf(activity).getOptionsMenu();
    assertEquals(3, menu.size());
    String[] titles = {"inch", "cm.", "About"};
    int[] icons = {R.drawable.icon_inch, R.drawable.icon_millimeter, R.drawable.icon_about};
    for (int i = 0; i < 3; i++) {
      assertEquals(i, menu.getItem(i).getItemId());
      assertEquals(titles[i], menu.getItem(i).getTitle().toString());
      // getCreatedFromResId ties each icon drawable to the resource it was loaded from.
      assertEquals(icons[i], shadowOf(menu.getItem(i).getIcon()).getCreatedFromResId());
    }
  }

  @Test
  public void millimetreShowsANewRulerWithMillimetreTicks() {
    select(0);
    // A millimetre is 1/25.4 inch: 6.3 px at 160 dpi.
    assertUnitChange(1, "Change unit to millimeter!", 160 / 25.4f);
  }

  @Test
  public void inchShowsANewRulerWithInchTicksAgain() {
    select(1);
    assertUnitChange(0, "Change unit to inch!", 16);
  }

  @Test
  public void aboutShowsTheDialogThatOkCloses() {
    select(2);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(dialog.isShowing());
    assertEquals("Ruler version 0.5", shadowOf(dialog).getTitle().toString());
    // Only the message's first line is fixed; the rest is not checked.
    assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Freeware by ruler-maker.example\n"));
    ImageView icon = dialog.findViewById(android.R.id.icon);
    assertEquals(R.drawable.icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
    // Idling after the click lets the dismissal run before isShowing is read.
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(dialog.isShowing());
    assertNull(activity.onCreateDialog(2));
  }
}
