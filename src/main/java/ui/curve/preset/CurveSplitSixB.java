/*
 * Builds six regions. The band from a = 0 to 0.333 is split into thirds at b = 0.333 and 0.666.
 * The rest is one block over b 0–0.666, beside two cells split at a = 0.666. a3 (0.333) and b3
 * (0.666) run to the static endpoints and act as hubs, listing the short edges of the surrounding
 * cells as incoming or outgoing.
 */
package ui.curve.preset;

public class CurveSplitSixB extends CurveEditorBase {
    public CurveSplitSixB() {
        super(6);
        // Holds the 7 a points and then the 7 b points, an order that sets selection priority.
        points = new CurvePoint[14];

        //horizontal split lines
        CurvePoint a0=new CurvePoint(0,true);
        CurvePoint a1=new CurvePoint(0,true);
        CurvePoint a2=new CurvePoint(0,true);
        CurvePoint a3=new CurvePoint(0.333f,true);
        CurvePoint a4=new CurvePoint(0.666f,true);
        CurvePoint a5=new CurvePoint(1,true);
        CurvePoint a6=new CurvePoint(1,true);

        //vertical split lines
        CurvePoint b0=new CurvePoint(0,false);
        CurvePoint b1=new CurvePoint(0,false);
        CurvePoint b2=new CurvePoint(0.333f,false);
        CurvePoint b3=new CurvePoint(0.666f,false);
        CurvePoint b4=new CurvePoint(1,false);
        CurvePoint b5=new CurvePoint(1,false);
        CurvePoint b6=new CurvePoint(1,false);

        linkHorizontal(a0,b0,b2);
        setOutgoing(a0,a3);
        linkHorizontal(a1,b2,b3);
        setOutgoing(a1,a3);
        linkHorizontal(a2,b3,b4);
        setOutgoing(a2,a3);
        //center line
        linkHorizontal(a3,startPoint,endPoint);
        setOutgoing(a3,a4,a5);
        // There are three incoming points because the three cells of the first band all end on
        // this line.
        setIncoming(a3,a0,a1,a2);
        linkHorizontal(a4,b3,endPoint);
        setOutgoing(a4,a6);
        setIncoming(a4,a3);
        linkHorizontal(a5,b1,b3);
        setIncoming(a5,a3);
        linkHorizontal(a6,b3,b6);
        setIncoming(a6,a4);

        linkHorizontal(b0,a0,a3);
        setOutgoing(b0,b2);
        linkHorizontal(b1,a3,a5);
        setOutgoing(b1,b3);
        linkHorizontal(b2,startPoint,a3);
        setOutgoing(b2,b3);
        setIncoming(b2,b0);
        linkHorizontal(b3,startPoint,endPoint);
        // b3 fans out to the three far edges at 1 (b4, b5, b6), one for each region that ends
        // there.
        setOutgoing(b3,b4,b5,b6);
        setIncoming(b3,b1,b2);
        linkHorizontal(b4,a2,a3);
        setIncoming(b4,b3);
        linkHorizontal(b5,a3,a4);
        setIncoming(b5,b3);
        linkHorizontal(b6,a4,a6);
        setIncoming(b6,b3);

        copyPoints(points,
                a0, a1, a2, a3, a4, a5, a6,
                b0, b1, b2, b3, b4, b5, b6
        );

        //create the regions
        regions[0]=new CurveRegion(b0,a0,b2,a3);
        regions[1]=new CurveRegion(b2,a1,b3,a3);
        regions[2]=new CurveRegion(b3,a2,b4,a3);

        // Region 3 is the large block, spanning b 0–0.666 and a 0.333–1.
        regions[3]=new CurveRegion(b1,a3,b3,a5);
        regions[4]=new CurveRegion(b3,a3,b5,a4);
        regions[5]=new CurveRegion(b3,a4,b6,a6);
    }
}
