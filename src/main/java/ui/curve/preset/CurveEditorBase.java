/*
 * Abstract split-screen layout editor. Subclass constructors fill `points` and `regions` with
 * linked CurvePoint objects, and this class turns them into hit tests, drags, inset rectangles and
 * a preview bitmap. Region edges are read from each point's normalized `position` and its inset.
 * The y axis is inverted, so findRegionIndex flips the touch y and getPreviewBitmap flips the
 * drawing. selectPointAt must run before onDrag, because onDrag moves only the point that
 * selectPointAt stored, starting from that point's recorded position. Every geometry query
 * replaces the shared regionBounds field.
 */
package ui.curve.preset;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import app.core.pipview.overlay.core.EditLayer;
import app.core.pipview.gesture.GestureHandler.TransformSink;
import app.core.pip.view.ui.curve.SplitLayout;

public abstract class CurveEditorBase extends EditLayer implements SplitLayout{
    /**
     * These are static, so every instance of every subclass links its full-range lines to these
     * same two objects at 0 and 1.
     */
    protected final static CurvePoint startPoint = new CurvePoint(0,true);
    protected final static CurvePoint endPoint = new CurvePoint(1,true);

    /**
     * This is the normal border width; getPreviewBitmap swaps in 0.04 while drawing and restores
     * this value afterwards.
     */
    protected float borderWidth = 0.01f;

    protected CurveRegion[] regions;
    private RectF regionBounds;
    protected CurvePoint[] points;
    private CurvePoint selectedPoint;
    /**
     * This is the selected point's position at pick time; onDrag recomputes from this fixed origin
     * on each call instead of adding to the current position.
     */
    private float dragOrigin;

    //non visible render resources
    private Bitmap cachedBitmap;
    /**
     * Preview edge length in pixels, 120 by default; it is read only when the cached preview is
     * first built.
     */
    private int bitmapSize;

    /**
     * Allocates numRegions empty slots; a subclass must fill them and assign `points` before any
     * query, because every loop here dereferences both arrays.
     */
    public CurveEditorBase(int numRegions){
        super("",-1,-1);
        regions = new CurveRegion[numRegions];
        regionBounds = new RectF();
        bitmapSize = 120;
    }

    /**
     * Shrinks the region toward its centre by each edge point's inset, e.g. left 0 with inset 0.01
     * becomes 0.01 and right 0.5 with inset 0.01 becomes 0.49.
     */
    private RectF computeInset(CurveRegion cr){
        regionBounds=new RectF();

        regionBounds.left = cr.left.position + cr.left.getInset();
        regionBounds.top = cr.top.position + cr.top.getInset();
        regionBounds.right = cr.right.position - cr.right.getInset();
        regionBounds.bottom = cr.bottom.position - cr.bottom.getInset();

        return regionBounds;
    }

    /**
     * Uses raw edge positions without insets, so findRegionIndex also counts the border area
     * between inset rectangles.
     */
    private RectF computeBounds(CurveRegion cr){
        regionBounds=new RectF();

        regionBounds.left = cr.left.position;
        regionBounds.top = cr.top.position;
        regionBounds.right = cr.right.position;
        regionBounds.bottom = cr.bottom.position;

        return regionBounds;
    }

    /**
     * Fills the canvas white, then fills each region's inset rectangle dark gray, so the borders
     * show as white gaps; normalized coordinates are scaled by width and height and truncated to
     * whole pixels.
     */
    private void drawRegions(Canvas canvas, int width, int height){
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);

        paint.setColor(Color.WHITE);
        canvas.drawPaint(paint);

        paint.setColor(0xff313131);
        for(CurveRegion region:regions){
            RectF r = computeInset(region);
            canvas.drawRect(
                    (int)(r.left * width),
                    (int)(r.top * height),
                    (int)(r.right * width),
                    (int)(r.bottom * height),
                    paint
            );
        }
    }

    /**
     * Only wires references into center; the points passed in are shared, not copied.
     */
    protected void linkHorizontal(CurvePoint center, CurvePoint leftPoint, CurvePoint rightPoint){
        center.start =leftPoint;
        center.end =rightPoint;
    }

    /**
     * The varargs array becomes center's next list as it is; setIncoming does the same for
     * previous.
     */
    protected void setOutgoing(CurvePoint center, CurvePoint... outgoing){
        center.next=outgoing;
    }

    protected void setIncoming(CurvePoint center, CurvePoint... incoming){
        center.previous =incoming;
    }

    /**
     * Copies exactly dest.length points, so source must hold at least that many or
     * System.arraycopy throws IndexOutOfBoundsException. Extra source points are ignored, and the
     * order chosen here sets hit-test priority in selectPointAt.
     */
    protected void copyPoints(CurvePoint[] dest,CurvePoint... source){
        System.arraycopy(source,0,dest,0,dest.length);
    }

    /**
     * Returns the first region whose raw bounds strictly contain the point, or -1; a point exactly
     * on an edge never matches. For example, y = 0.9 is tested as 0.1.
     */
    public int findRegionIndex(float x, float y){
        //invert y
        y = 1f-y;

        for(int i=0;i<regions.length;i++){
            RectF bounds = computeBounds(regions[i]);
            if(bounds.left<x && bounds.right>x && bounds.top<y && bounds.bottom>y){
                return i;
            }
        }

        return -1;
    }

    @Override
    public synchronized boolean selectPointAt(float x, float y) {
        selectedPoint=null;
        for(CurvePoint cp:points) {
            if (cp.contains(x, y)) {
                selectedPoint = cp;
                dragOrigin = selectedPoint.position;
                break;
            }
        }

        if(selectedPoint!=null) {
            return true;
        }

        return false;
    }

    @Override
    public synchronized boolean onDrag(TransformSink transformSink, int mode, int pointerCount) {
        if(selectedPoint!=null){
            selectedPoint.moveTo(
                    dragOrigin + transformSink.getDeltaX() /getLayerWidth(),
                    dragOrigin - transformSink.getDeltaY() /getLayerHeight()
            );
        }

        return true;
    }

    @Override
    public String[] getUniformNames() {
        return new String[0];
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void setPosition(float x, float y) {
        setPositionX(x);
        setPositionY(y);
    }

    @Override
    public void applyBorderWidth(float borderWidth){
        for(CurvePoint cp:points){
            cp.setBorderWidth(borderWidth);
        }
    }

    @Override
    public void setPreviewSize(int size){
        bitmapSize = size;
    }

    /**
     * Unlike computeInset, right and bottom here hold width and height, because left and top are
     * subtracted from them. With both factors at 1, left 0 and inset 0.01 give 0.01, and right 0.5
     * and inset 0.01 give 0.5−0.01−0.01 = 0.48. An out-of-range index returns an all-zero
     * rectangle.
     */
    public synchronized RectF getInsetRegion(int index) {
        regionBounds=new RectF();

        float hFactor=1,vFactor=1;
        // A zero-size layer leaves both factors at 1; otherwise the insets on the longer axis are
        // scaled by the shorter-to-longer side ratio.
        if(getLayerHeight()!=0 && getLayerWidth() !=0){
            if(getLayerWidth()>getLayerHeight()){
                hFactor = getLayerHeight()/getLayerWidth();
            }else{
                vFactor = getLayerWidth()/getLayerHeight();
            }
        }

        if(index>=0 && index<regions.length) {
            CurveRegion cr = regions[index];
            regionBounds.left = cr.left.position + (cr.left.getInset()*hFactor);
            regionBounds.top = cr.top.position + (cr.top.getInset()*vFactor);
            regionBounds.right = cr.right.position - regionBounds.left - (cr.right.getInset()*hFactor);
            regionBounds.bottom = cr.bottom.position - regionBounds.top - (cr.bottom.getInset()*vFactor);
        }
        return regionBounds;
    }

    @Override
    public String getShaderDeclarations() {
        return null;
    }

    @Override
    public String getShaderFunctions() {
        return null;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public int getRegionCount() {
        return regions.length;
    }

    @Override
    public Bitmap getPreviewBitmap() {
        // Built once and then reused; later border or size changes do not rebuild it.
        if(cachedBitmap==null){
            cachedBitmap = Bitmap.createBitmap(bitmapSize,bitmapSize, Bitmap.Config.RGB_565);

            Canvas canvas = new Canvas(cachedBitmap);
            float previousWidth = borderWidth;
            // The points get a 0.04 border for this drawing only, and the previous width is then
            // pushed back to them.
            borderWidth=0.04f;
            applyBorderWidth(borderWidth);
            drawRegions(canvas,bitmapSize,bitmapSize);
            borderWidth=previousWidth;
            applyBorderWidth(borderWidth);

            Matrix matrix = new Matrix();
            // Mirrors the image vertically because region y runs upward. createBitmap may return
            // the source itself, which must then not be recycled.
            matrix.preScale(1.0f, -1.0f);
            Bitmap flipped = Bitmap.createBitmap(cachedBitmap, 0, 0, cachedBitmap.getWidth(), cachedBitmap.getHeight(), matrix, true);
            if (cachedBitmap != flipped) {
                cachedBitmap.recycle();
            }
            cachedBitmap = flipped;
        }

        return cachedBitmap;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public String getShaderSnippet() {
        // This GLSL branch works as follows: a negative splitMode samples the split texture, zero
        // keeps the camera texel, and a positive value lightens it by texel*0.4+0.6, so 0.0
        // becomes 0.6 and 1.0 stays 1.0.
        return "if(splitMode<0){\n" +
                "\t\t" +
                "texel = texture2D(inputImageTextureSplit, textureCoordinate).rgb;\n" +
                "}else if(splitMode==0){\n" +
                "\t//render camera\n" +
                "}else{\n" +
                "\ttexel=texel*0.4+ vec3(0.6,0.6,0.6);\n" +
                "}\n";
    }

    @Override
    public void reset() {
    }

    @Override
    public void setIndex(int index) {
    }
}
