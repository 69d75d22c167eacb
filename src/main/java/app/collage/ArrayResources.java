/*
 * Declares 55 int constants that name array resource ids, with values rising by one in
 * alphabetical order of the names, so no two share a value. Nothing in the class reads them; they
 * only give the ids names.
 */
package app.collage;

/**
 * Final and holding only static constants, so it works as a namespace and cannot be subclassed.
 */
public final class ArrayResources {

    /**
     * Most entries come in triples named DefaultValues, Entries and Values for one effect in one
     * context, Camera or Editor, and the three ids of a triple are consecutive.
     */
    public final static int blenderCameraRandomOpsDefaultValues = 2130903040;
    public final static int blenderCameraRandomOpsEntries = 2130903041;
    public final static int blenderCameraRandomOpsValues = 2130903042;
    public final static int blenderEditorRandomOpsDefaultValues = 2130903043;
    public final static int blenderEditorRandomOpsEntries = 2130903044;
    public final static int blenderEditorRandomOpsValues = 2130903045;
    public final static int blurCameraRandomOpsDefaultValues = 2130903046;
    public final static int blurCameraRandomOpsEntries = 2130903047;
    public final static int blurCameraRandomOpsValues = 2130903048;
    public final static int blurEditorRandomOpsDefaultValues = 2130903049;
    public final static int blurEditorRandomOpsEntries = 2130903050;
    public final static int blurEditorRandomOpsValues = 2130903051;
    public final static int collageCameraRandomOpsDefaultValues = 2130903052;
    public final static int collageCameraRandomOpsEntries = 2130903053;
    public final static int collageCameraRandomOpsValues = 2130903054;
    /**
     * The collage editor has three triples, marked F, G and S, where the other effects have a
     * single Editor triple.
     */
    public final static int collageEditorFRandomOpsDefaultValues = 2130903055;
    public final static int collageEditorFRandomOpsEntries = 2130903056;
    public final static int collageEditorFRandomOpsValues = 2130903057;
    public final static int collageEditorGRandomOpsDefaultValues = 2130903058;
    public final static int collageEditorGRandomOpsEntries = 2130903059;
    public final static int collageEditorGRandomOpsValues = 2130903060;
    public final static int collageEditorSRandomOpsDefaultValues = 2130903061;
    public final static int collageEditorSRandomOpsEntries = 2130903062;
    public final static int collageEditorSRandomOpsValues = 2130903063;
    /**
     * coverPackageNames, emptyArray, promoPackageNames and socialNetworks stand alone outside the
     * triple pattern and sit where alphabetical order places them.
     */
    public final static int coverPackageNames = 2130903064;
    public final static int defaultCameraRandomOpsDefaultValues = 2130903065;
    public final static int defaultCameraRandomOpsEntries = 2130903066;
    public final static int defaultCameraRandomOpsValues = 2130903067;
    public final static int defaultEditorRandomOpsDefaultValues = 2130903068;
    public final static int defaultEditorRandomOpsEntries = 2130903069;
    public final static int defaultEditorRandomOpsValues = 2130903070;
    public final static int emptyArray = 2130903071;
    public final static int mirrorCameraRandomOpsDefaultValues = 2130903072;
    public final static int mirrorCameraRandomOpsEntries = 2130903073;
    public final static int mirrorCameraRandomOpsValues = 2130903074;
    public final static int mirrorEditorRandomOpsDefaultValues = 2130903075;
    public final static int mirrorEditorRandomOpsEntries = 2130903076;
    public final static int mirrorEditorRandomOpsValues = 2130903077;
    public final static int pipCameraRandomOpsDefaultValues = 2130903078;
    public final static int pipCameraRandomOpsEntries = 2130903079;
    public final static int pipCameraRandomOpsValues = 2130903080;
    public final static int pipEditorRandomOpsDefaultValues = 2130903081;
    public final static int pipEditorRandomOpsEntries = 2130903082;
    public final static int pipEditorRandomOpsValues = 2130903083;
    public final static int promoPackageNames = 2130903084;
    public final static int shapeCameraRandomOpsDefaultValues = 2130903085;
    public final static int shapeCameraRandomOpsEntries = 2130903086;
    public final static int shapeCameraRandomOpsValues = 2130903087;
    public final static int shapeEditorRandomOpsDefaultValues = 2130903088;
    public final static int shapeEditorRandomOpsEntries = 2130903089;
    public final static int shapeEditorRandomOpsValues = 2130903090;
    public final static int socialNetworks = 2130903091;
    /**
     * Square has only an Editor triple, with no Camera counterpart.
     */
    public final static int squareEditorRandomOpsDefaultValues = 2130903092;
    public final static int squareEditorRandomOpsEntries = 2130903093;
    public final static int squareEditorRandomOpsValues = 2130903094;
}
