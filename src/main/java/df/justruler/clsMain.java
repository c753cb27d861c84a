/*
 * Draws the ruler: a red frame inset 15 px with a diagonal and a marked origin, then tick marks
 * along all four frame edges. doLineX walks the left and right edges and doLineY the top and
 * bottom edges. Each steps by a tenth of an inch or a millimeter, turned into pixels with the
 * density and unit that JustRuler holds.
 */
package df.justruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class clsMain extends View {

  public clsMain(Context context) {
    super(context);
  }
  
  protected void onDraw(Canvas canvas){    
    //-- Paint frame view
    doPaint(canvas);
    
    //-- Draw ruler line
    float fPosUp = 15.0f; 
    float fPosLeft = 15.0f;
    
    // With pmode 1 the ticks start on the right or bottom edge and point inward.
    doLineX(canvas, fPosUp, fPosLeft, 0);
    doLineX(canvas, getWidth()-fPosUp, fPosLeft, 1);
    doLineY(canvas, fPosUp, fPosLeft, 0);
    doLineY(canvas, fPosUp, getHeight()-fPosUp, 1);
  }
    
  private void doPaint(Canvas canvas){
    Paint p = new Paint();
    p.setColor(Color.RED);
    
    Paint p2 = new Paint();
    p2.setColor(Color.GREEN);
    
    float pOffset = 15.0f; 
    float pointX = pOffset;
    float pointY = pOffset;      
    float pWidth = getWidth()-2*pOffset;
    float pHeight = getHeight()-2*pOffset;      
    
    //frame
    canvas.drawLine(pointX, pointY, pointX, pointY+pHeight, p);
    canvas.drawLine(pointX, pointY+pHeight, pointX+pWidth, pointY+pHeight, p);
    canvas.drawLine(pointX+pWidth, pointY+pHeight, pointX+pWidth, pointY, p);
    canvas.drawLine(pointX+pWidth, pointY, pointX, pointY, p);
    
    //diag
    canvas.drawLine(pointX, pointY, pointX+pWidth, pointY+pHeight, p);
    
    //corners        
    canvas.drawRect(0, 0, 15, 30, p2);
    // Two overlapping green rectangles form an L with 30 px arms at the top-left corner.
    canvas.drawRect(0, 0, 30, 15, p2);
    
    //text
    pointX = 0;
    // The label's baseline is at y = 10, 5 px above the frame's top edge.
    pointY += -5;
    canvas.drawText("(0,0)", pointX, pointY, p);    
  }
  
  private void doLineX(Canvas canvas, float x1, float y1, int pmode){
    float fSize = 1.00f;
    float tSize = JustRuler.getYDPI(); // px per inch down the screen
    float Y = y1;
    float X = x1;
    
    float factor;
    // Inch mode steps a tenth of an inch, millimeter mode a millimeter (1/25.4 inch).
    if(JustRuler.getUNIT() == 0){
        factor = 1/10.0f; // inch
    }
    else{
        // At 160 dpi a millimeter step is about 6.3 px, so the long tick at j = 10 marks each
        // centimeter.
        factor = 1/25.4f; // millimeter
    }          
    
    float _orgadd = 15*2; // both borders
    
    Paint p = new Paint();
    p.setColor(Color.RED);
    
    int i=0, j=0, k=0;         
    // i is the truncated absolute Y, so ticks continue until it passes height minus 30. Example at
    // 160 dpi in inch mode: a tick every 16 px from Y = 15, and the one at j = 10 sits at Y = 175
    // and is 48 px long.
    while(i <= getHeight()-_orgadd){
        float _calW = 0;
        // The first tick (k = 0) and ordinary ticks are 0.1 inch long. Every 5th tick is 0.2 inch
        // and every 10th 0.3 inch.
        switch(k)
        {
            case 5:
                _calW += 0.2;
                break;            
            case 10:
                _calW += 0.3; 
                break;
            default:
                _calW += 0.1;
                break;
        }
        
        if(pmode == 1)
            canvas.drawLine(X, Y, (int)(X-(tSize*_calW)), Y, p);
        else
            canvas.drawLine(X, Y, (int)(X+(tSize*_calW)), Y, p);
        
        // Kept as a float, so that rounding does not add up along the edge.
        Y += tSize*(fSize * factor);
        i = (int)(Y);
        
        j += 1;
        // k is 0 only for the first tick. After that it is 5 at multiples of 5, 10 at multiples of
        // 10 and j otherwise, so j = 15 gives a medium tick and j = 20 a long one.
        k = j;
        if(j%5 == 0){
            k = 5;
        }
        if(j%10 == 0){
            k = 10;
        }
    }
  }
  
  /**
   * Same as doLineX for the top and bottom edges, with X advancing by the horizontal density.
   */
  private void doLineY(Canvas canvas, float x1, float y1, int pmode){
    float fSize = 1.00f;
    float tSize = JustRuler.getXDPI(); // px per inch across the screen
    float X = x1;
    float Y = y1;
    
    float factor;
    if(JustRuler.getUNIT() == 0){
        factor = 1/10.0f; // inch
    }
    else{
        factor = 1/25.4f; // millimeter
    }          
    
    float _orgadd = 15*2;
    
    Paint p = new Paint();
    p.setColor(Color.RED);
    
    int i=0, j=0, k=0;         
    while(i <= getWidth()-_orgadd){       
        float _calW = 0;
        switch(k)
        {
            case 5:
                _calW += 0.2;
                break;
            case 10:
                _calW += 0.3;
                break;
            default:
                _calW += 0.1;
                break;
        }
        
        if(pmode == 1)
            canvas.drawLine(X, Y, X, (int)(Y-(tSize*_calW)), p);
        else
            canvas.drawLine(X, Y, X, (int)(Y+(tSize*_calW)), p);
        
        X += tSize*(fSize * factor);
        i = (int)(X);
        
        j += 1;
        k = j;
        if(j%5 == 0){
            k = 5;
        }
        if(j%10 == 0){
            k = 10;
        }
    }
  }
}
