/*
 * Runs a screen ruler. It stores the display's physical pixels per inch on each axis and shows a
 * clsMain view in the main layout. Its options menu switches between inch and millimeter or opens
 * an about dialog. The density and unit sit in static fields that clsMain reads through the static
 * getters while it draws. A unit change rebuilds the view so that the next draw uses the new unit.
 */
package df.justruler;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Toast;

public class JustRuler extends Activity {
  
  /**
   * Pixels per inch along each axis, taken from DisplayMetrics. They stay 0 until onCreate runs,
   * and the ruler's tick loops only advance with a positive value.
   */
  private static float xdpi = 0.0f, ydpi = 0.0f;
  /**
   * Static, so a unit picked from the menu is kept for any later instance in the same process.
   */
  private static int munit = 0;  // 0=inch, 1=mm.
  private boolean _aboutConfirmed = false;
  
  /** Called when the activity is first created. */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    // Construct and set view
    setContentView(R.layout.main);
    
    //-- Init variables
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    xdpi = dm.xdpi;
    ydpi = dm.ydpi;
        
    //-- Init & show main layout view
    LinearLayout layMain = findViewById(R.id.layMain);
    // The ruler is added after the densities are stored, since its drawing reads them.
    layMain.addView(new clsMain(this));
  }
  
  public static float getXDPI(){
      return xdpi;
  }
  
  public static float getYDPI(){
      return ydpi;
  }
  
  public static float getUNIT(){
      return munit;
  }
  
  private void Run(){   
      
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu){    
      super.onCreateOptionsMenu(menu);
    
      // Ids 0, 1 and 2 are the cases onOptionsItemSelected switches on, and getItem below relies
      // on this add order.
      menu.add(0, 0, 0, "inch");
      menu.add(0, 1, 1, "cm.");
      menu.add(0, 2, 2, "About");
    
      menu.getItem(0).setIcon(R.drawable.icon_inch);
      menu.getItem(1).setIcon(R.drawable.icon_millimeter);
      menu.getItem(2).setIcon(R.drawable.icon_about);
    
      return true;  
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item){
    LinearLayout layMain;
    switch(item.getItemId()){
        case 0: 
            Toast.makeText(this, "Change unit to inch!", Toast.LENGTH_SHORT).show();
            munit = 0;
            // A new ruler view replaces the old one so that its drawing uses the new unit.
            layMain = findViewById(R.id.layMain);
            layMain.removeAllViews();
            layMain.addView(new clsMain(this));
            break;        
        case 1:             
            Toast.makeText(this, "Change unit to millimeter!", Toast.LENGTH_SHORT).show();
            munit = 1;
            layMain = findViewById(R.id.layMain);
            layMain.removeAllViews();
            layMain.addView(new clsMain(this));
            break;            
        case 2:
            // Id -2 is built in onCreateDialog on the first request and reused after that.
            showDialog(-2);    
        default:
            break;
    }
    
  return true;  
  } 
  
  protected Dialog onCreateDialog(int id){
    Dialog dialog = null;
    
    switch(id){     
      case -2:
        dialog = new AlertDialog.Builder(this)
          .setTitle("Ruler version 0.5")
          .setIcon(R.drawable.icon)
          .setMessage
          (
            "Freeware by ruler-maker.example\n" + 
            "Use with your own risk.\n" +
            "No any warranty!\n" + 
            "Contact: author@ruler-maker.example\n"
          )
          .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {                
                                
               _aboutConfirmed = true;                
            }
          })
          .create();
          break;
    }
    
    return dialog;
  }
}
