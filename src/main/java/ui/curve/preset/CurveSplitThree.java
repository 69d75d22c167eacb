/*
 * Builds three regions: one full band over a 0–0.5, and a second band over a 0.5–1 that is split
 * in half at b = 0.5. a1 at 0.5 spans the whole range, and b2 runs from a1 to the end, so it
 * divides only the second band.
 */
package ui.curve.preset;

public class CurveSplitThree extends CurveEditorBase {
    public CurveSplitThree(){
        super(3);
        // 9 slots hold the 4 a points and the 5 b points.
        points = new CurvePoint[9];

        //horizontal split lines
        CurvePoint a0 = new CurvePoint(0, true);
        CurvePoint a1 = new CurvePoint(0.5f, true);
        CurvePoint a2 = new CurvePoint(1, true);
        CurvePoint a3 = new CurvePoint(1, true);

        //vertical split lines
        CurvePoint b0 = new CurvePoint(0, false);
        CurvePoint b1 = new CurvePoint(0, false);
        CurvePoint b2 = new CurvePoint(0.5f, false);
        CurvePoint b3 = new CurvePoint(1, false);
        CurvePoint b4 = new CurvePoint(1, false);

        linkHorizontal(a0, b0, b3);
        setOutgoing(a0, a1);
        linkHorizontal(a1, startPoint, endPoint);
        setIncoming(a1, a0);
        // a2 and a3 both start at 1 but close different regions, so a1 lists both as outgoing.
        setOutgoing(a1, a2, a3);
        linkHorizontal(a2, b1, b2);
        setIncoming(a2, a1);
        linkHorizontal(a3, b2, b4);
        setIncoming(a3, a1);

        linkHorizontal(b0, a0, a1);
        setOutgoing(b0, b3);
        linkHorizontal(b1, a1, a2);
        setOutgoing(b1, b2);
        // b2 starts on a1 and runs to endPoint, so it splits only the second band.
        linkHorizontal(b2, a1, endPoint);
        setIncoming(b2, b1);
        setOutgoing(b2, b4);
        linkHorizontal(b3, a0, a1);
        setIncoming(b3, b0);
        linkHorizontal(b4, a1, a3);
        setIncoming(b4, b2);

        // The b points are listed first, so in selectPointAt they take priority over a points.
        copyPoints(points,
                b0, b1, b2, b3, b4,
                a0, a1, a2, a3
        );

        //create the regions
        regions[0] = new CurveRegion(b0, a0, b3, a1);
        regions[1] = new CurveRegion(b1, a1, b2, a2);
        regions[2] = new CurveRegion(b2, a1, b4, a3);
    }
}
