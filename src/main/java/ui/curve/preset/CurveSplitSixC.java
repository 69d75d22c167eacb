/*
 * Builds six regions. The band from a = 0 to 0.333 is split into thirds at b = 0.333 and 0.666.
 * Below it, two cells over b 0–0.333, split at a = 0.666, sit beside one block covering b and a
 * from 0.333 to 1. a3 and b3 both sit at 0.333 and span the full range, so they collect the short
 * edges as incoming and outgoing links.
 */
package ui.curve.preset;

public class CurveSplitSixC extends CurveEditorBase {
    public CurveSplitSixC() {
        super(6);
        // Holds the 7 a points and then the 7 b points; this order sets hit-test priority.
        points = new CurvePoint[14];

        //horizontal split lines
        CurvePoint a0 = new CurvePoint(0, true);
        CurvePoint a1 = new CurvePoint(0, true);
        CurvePoint a2 = new CurvePoint(0, true);
        CurvePoint a3 = new CurvePoint(0.333f, true);
        CurvePoint a4 = new CurvePoint(0.666f, true);
        CurvePoint a5 = new CurvePoint(1, true);
        CurvePoint a6 = new CurvePoint(1, true);

        //vertical split lines
        CurvePoint b0 = new CurvePoint(0, false);
        CurvePoint b1 = new CurvePoint(0, false);
        CurvePoint b2 = new CurvePoint(0, false);
        CurvePoint b3 = new CurvePoint(0.333f, false);
        CurvePoint b4 = new CurvePoint(0.666f, false);
        CurvePoint b5 = new CurvePoint(1, false);
        CurvePoint b6 = new CurvePoint(1, false);

        linkHorizontal(a0, b0, b3);
        setOutgoing(a0, a3);
        linkHorizontal(a1, b3, b4);
        setOutgoing(a1, a3);
        linkHorizontal(a2, b4, b5);
        setOutgoing(a2, a3);
        //center line
        linkHorizontal(a3, startPoint, endPoint);
        setOutgoing(a3, a4, a6);
        setIncoming(a3, a0, a1, a2);
        // a4 runs only from the start to b3, dividing the two stacked cells.
        linkHorizontal(a4, startPoint, b3);
        setOutgoing(a4, a5);
        setIncoming(a4, a3);
        linkHorizontal(a5, b2, b3);
        setIncoming(a5, a4);
        linkHorizontal(a6, b3, b6);
        setIncoming(a6, a3);

        linkHorizontal(b0, a0, a3);
        setOutgoing(b0, b3);
        linkHorizontal(b1, a3, a4);
        setOutgoing(b1, b3);
        linkHorizontal(b2, a4, a5);
        setOutgoing(b2, b3);
        linkHorizontal(b3, startPoint, endPoint);
        setOutgoing(b3, b4, b6);
        // b0, b1 and b2 all start at 0, each bounds one of the low-b cells, and all three end on
        // b3.
        setIncoming(b3, b0, b1, b2);
        linkHorizontal(b4, startPoint, a3);
        setOutgoing(b4, b5);
        setIncoming(b4, b3);
        linkHorizontal(b5, a2, a3);
        setIncoming(b5, b4);
        linkHorizontal(b6, a3, a6);
        setIncoming(b6, b3);

        copyPoints(points,
                a0, a1, a2, a3, a4, a5, a6,
                b0, b1, b2, b3, b4, b5, b6
        );

        //create the regions
        regions[0]=new CurveRegion(b0, a0, b3, a3);
        regions[1]=new CurveRegion(b3, a1, b4, a3);
        // The three first-band regions share a3 as their far edge.
        regions[2]=new CurveRegion(b4, a2, b5, a3);

        regions[3]=new CurveRegion(b1, a3, b3, a4);
        regions[4]=new CurveRegion(b2, a4, b3, a5);
        // Region 5 is the large block from 0.333 to 1 on both axes.
        regions[5]=new CurveRegion(b3, a3, b6, a6);
    }
}
