/*
 * Builds six regions along the a positions. The band from 0 to 0.333 is one full region, the band
 * from 0.333 to 0.666 is split in half at b = 0.5, and the band from 0.666 to 1 is split into
 * thirds at b = 0.333 and 0.666. Each a point is linked to the b points that bound its ends, and
 * each b point to its a points. Next and previous lists chain neighbouring parallel lines. Points
 * that start at the same value stay separate objects, so each region gets its own edge.
 */
package ui.curve.preset;

public class CurveSplitSix extends CurveEditorBase {
    public CurveSplitSix(){
        super(6);
        // The size must match the 15 points passed to copyPoints below; a shorter argument list
        // would make the copy throw.
        points = new CurvePoint[15];

        //horizontal split lines
        CurvePoint a0 = new CurvePoint(0, true);
        CurvePoint a1 = new CurvePoint(0.333f, true);
        CurvePoint a2 = new CurvePoint(0.666f, true);
        CurvePoint a3 = new CurvePoint(1, true);
        // a3, a4 and a5 all start at 1 but close regions 3, 4 and 5, so each needs its own object.
        CurvePoint a4 = new CurvePoint(1, true);
        CurvePoint a5 = new CurvePoint(1, true);

        //vertical split lines
        CurvePoint b0 = new CurvePoint(0, false);
        CurvePoint b1 = new CurvePoint(0, false);
        CurvePoint b2 = new CurvePoint(0, false);
        CurvePoint b3 = new CurvePoint(0.333f, false);
        CurvePoint b4 = new CurvePoint(0.5f, false);
        CurvePoint b5 = new CurvePoint(0.666f, false);
        CurvePoint b6 = new CurvePoint(1, false);
        CurvePoint b7 = new CurvePoint(1, false);
        CurvePoint b8 = new CurvePoint(1, false);

        linkHorizontal(a0, b0, b6);
        setOutgoing(a0, a1);
        // a1 and a2 cross the whole range, so they end on the shared static endpoints instead of
        // on b points.
        linkHorizontal(a1, startPoint, endPoint);
        setOutgoing(a1, a2);
        setIncoming(a1, a0);
        linkHorizontal(a2, startPoint, endPoint);
        // The line at 0.666 fans out to the three far edges of the last band.
        setOutgoing(a2, a3, a4, a5);
        setIncoming(a2, a1);
        linkHorizontal(a3, b2, b3);
        setIncoming(a3, a2);
        linkHorizontal(a4, b3, b5);
        setIncoming(a4, a2);
        linkHorizontal(a5, b5, b8);
        setIncoming(a5, a2);

        linkHorizontal(b0, a0, a1);
        setOutgoing(b0, b6);
        linkHorizontal(b1, a1, a2);
        setOutgoing(b1, b4);
        linkHorizontal(b2, a2, a3);
        setOutgoing(b2, b3);
        linkHorizontal(b3, a2, endPoint);
        setOutgoing(b3, b5);
        setIncoming(b3, b2);
        linkHorizontal(b4, a1, a2);
        setOutgoing(b4, b7);
        setIncoming(b4, b1);
        linkHorizontal(b5, a2, endPoint);
        setOutgoing(b5, b8);
        setIncoming(b5, b3);
        linkHorizontal(b6, a0, a1);
        setIncoming(b6, b0);
        linkHorizontal(b7, a1, a2);
        setIncoming(b7, b4);
        linkHorizontal(b8, a2, a5);
        setIncoming(b8, b5);

        // The a points come first, so in selectPointAt they win over b points at the same spot.
        copyPoints(points,
                a0, a1, a2, a3, a4, a5,
                b0, b1, b2, b3, b4, b5, b6, b7, b8
        );

        //create the regions
        regions[0]=new CurveRegion(b0, a0, b6, a1);
        // Regions 1 and 2 share b4 as their dividing edge at 0.5.
        regions[1]=new CurveRegion(b1, a1, b4, a2);
        regions[2]=new CurveRegion(b4, a1, b7, a2);

        regions[3]=new CurveRegion(b2, a2, b3, a3);
        regions[4]=new CurveRegion(b3, a2, b5, a4);
        regions[5]=new CurveRegion(b5, a2, b8, a5);
    }
}
