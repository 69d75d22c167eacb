/*
 * Holds five consecutive int menu ids; PhotoPreviewActivity2 inflates activity_photo_preview into
 * its options menu.
 */
package app.collage;

public final class MenuResources {
  public final static int activity_gallery = 2131558400;
  public final static int activity_gift = 2131558401;
  public final static int activity_home_drawer = 2131558402;
  public final static int activity_photo = 2131558403;
  public final static int activity_photo_preview = 2131558404;
}
