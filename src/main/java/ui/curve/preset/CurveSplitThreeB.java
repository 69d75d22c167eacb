/*
 * Mirrors CurveSplitThree: the band over a 0–0.5 is split at b = 0.5, and the band over a 0.5–1 is
 * one full region. a2 at 0.5 spans the whole range and is the hub where both halves of the first
 * band end.
 */
package ui.curve.preset;

public class CurveSplitThreeB extends CurveEditorBase {
    public CurveSplitThreeB() {
        super(3);
        // 9 slots hold the 5 b points and the 4 a points.
        points = new CurvePoint[9];

        //horizontal split lines
        CurvePoint a0=new CurvePoint(0,true);
        CurvePoint a1=new CurvePoint(0,true);
        CurvePoint a2=new CurvePoint(0.5f,true);
        CurvePoint a3=new CurvePoint(1,true);

        //vertical split lines
        CurvePoint b0=new CurvePoint(0,false);
        CurvePoint b1=new CurvePoint(0,false);
        CurvePoint b2=new CurvePoint(0.5f,false);
        CurvePoint b3=new CurvePoint(1,false);
        CurvePoint b4=new CurvePoint(1,false);

        linkHorizontal(a0,b0,b2);
        setOutgoing(a0,a2);
        linkHorizontal(a1,b2,b3);
        setOutgoing(a1,a2);
        //center line
        linkHorizontal(a2,startPoint,endPoint);
        // a0 and a1 each bound one half of the first band, and both end on a2.
        setIncoming(a2,a0,a1);
        setOutgoing(a2,a3);
        linkHorizontal(a3,b1,b4);
        setIncoming(a3,a2);

        linkHorizontal(b0,a0,a2);
        setOutgoing(b0,b2);
        linkHorizontal(b1,a2,a3);
        setOutgoing(b1,b4);
        // b2 runs from startPoint to a2, so it splits only the first band.
        linkHorizontal(b2,startPoint,a2);
        setIncoming(b2,b0);
        setOutgoing(b2,b3);
        linkHorizontal(b3,a1,a2);
        setIncoming(b3,b2);
        linkHorizontal(b4,a2,a3);
        setIncoming(b4,b1);

        // The b points are listed first, so they win hit tests over a points.
        copyPoints(points,
                b0, b1, b2, b3, b4,
                a0, a1, a2, a3
        );

        //create the regions
        regions[0] = new CurveRegion(b0,a0,b2,a2);
        regions[1] = new CurveRegion(b2,a1,b3,a2);
        regions[2] = new CurveRegion(b1,a2,b4,a3);
    }
}
