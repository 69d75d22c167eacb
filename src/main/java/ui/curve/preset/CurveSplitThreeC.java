/*
 * Builds three columns split at b = 0.333 and 0.666. Each column has its own pair of a lines,
 * staggered by 0.1: 0–0.8, 0.1–0.9 and 0.2–1. All four b lines span the full range and are chained
 * b0 to b3 through next and previous. Each column's starting a point lists its ending a point as
 * outgoing, and the ending point lists the starting point as incoming.
 */
package ui.curve.preset;

/**
 * Three columns, each bounded by its own pair of horizontal lines.
 */
public class CurveSplitThreeC extends CurveEditorBase {
    public CurveSplitThreeC(){
        super(3);
        CurvePoint a0,a1,a2,a3,a4,a5;
        CurvePoint b0,b1,b2,b3;

        // 10 slots hold the 4 b points and the 6 a points.
        points = new CurvePoint[10];

        //horizontal split lines
        a0 = new CurvePoint(0, true);
        // Starts of 0, 0.1 and 0.2 paired with ends of 0.8, 0.9 and 1 give every column a length
        // of 0.8.
        a1 = new CurvePoint(0.1f, true);
        a2 = new CurvePoint(0.2f, true);
        a3 = new CurvePoint(0.8f, true);
        a4 = new CurvePoint(0.9f, true);
        a5 = new CurvePoint(1, true);

        //vertical split lines
        b0 = new CurvePoint(0, false);
        b1 = new CurvePoint(0.333f, false);
        b2 = new CurvePoint(0.666f, false);
        b3 = new CurvePoint(1, false);

        // Each a line spans only its own column, between the two b lines beside it.
        linkHorizontal(a0, b0, b1);
        setOutgoing(a0, a3);

        linkHorizontal(a1, b1, b2);
        setOutgoing(a1, a4);

        linkHorizontal(a2, b2, b3);
        setOutgoing(a2, a5);

        linkHorizontal(a3, b0, b1);
        setIncoming(a3, a0);

        linkHorizontal(a4, b1, b2);
        setIncoming(a4, a1);

        linkHorizontal(a5, b2, b3);
        setIncoming(a5, a2);

        // Every b line ends on the static endpoints because no a line crosses the whole layout.
        linkHorizontal(b0, startPoint, endPoint);
        setOutgoing(b0, b1);
        linkHorizontal(b1, startPoint, endPoint);
        setOutgoing(b1, b2);
        setIncoming(b1, b0);
        linkHorizontal(b2, startPoint, endPoint);
        setOutgoing(b2, b3);
        setIncoming(b2, b1);
        linkHorizontal(b3, startPoint, endPoint);
        setIncoming(b3, b2);


        // The b points come first, so they win hit tests over the a lines.
        copyPoints(points,
                b0, b1, b2, b3,
                a0, a1, a2, a3, a4, a5
        );

        //create the regions
        //r0
        this.regions[0] = new CurveRegion(b0, a0, b1, a3);
        //r1
        this.regions[1] = new CurveRegion(b1, a1, b2, a4);
        //r2
        this.regions[2] = new CurveRegion(b2, a2, b3, a5);
    }
}
