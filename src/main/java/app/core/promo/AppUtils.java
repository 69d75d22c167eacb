/*
 * Chooses which companion app to promote and supplies its title, description, preview image and
 * icon. pickPromoPackage draws a random package name from a string-array resource, and the four
 * lookup methods map that name through hard-coded switch tables. A name with no table entry goes
 * to a PromoDataProvider whose class name comes from a string resource; it is created by
 * reflection on each such call, with a built-in fallback if that fails. The tables differ, so a
 * name listed in one may go to the provider in another.
 */
package app.core.promo;

import android.content.Context;
import android.content.res.Resources;

import app.collage.ArrayResources;
import app.collage.DrawableIds;
import app.collage.StringIds;

import com.velsavex.corephoto.support.PhotoAppUtils;

import java.util.ArrayList;
import java.util.List;

public class AppUtils {

    /**
     * Returns a random package from the promo list, preferring ones that are not installed and
     * never this app's own package, or null when nothing else is listed.
     */
    public static String pickPromoPackage(Context context) {
        String[] pkgs = context.getResources().getStringArray(ArrayResources.promoPackageNames);
        String myPkgName = PhotoAppUtils.getPackageInfo(context).packageName;
        List<String> allNotInstalled = new ArrayList<>();
        // The first pass looks only at the first three entries, and only when the list has at
        // least three; a shorter list goes straight to the full scan.
        if (pkgs.length >= 3) {
            for (int i = 0; i < 3; i++) {
                if (!PhotoAppUtils.isPackageInstalled(pkgs[i], context) && !myPkgName.equals(pkgs[i])) {
                    allNotInstalled.add(pkgs[i]);
                }
            }
        }
        // When all of the first three are installed or are this app, the whole list is scanned for
        // entries that are not installed.
        if (allNotInstalled.size() == 0) {
            for (String pkg : pkgs) {
                if (!PhotoAppUtils.isPackageInstalled(pkg, context) && !myPkgName.equals(pkg)) {
                    allNotInstalled.add(pkg);
                }
            }
            // With fewer than five candidates, every entry except this app is appended again, so
            // uninstalled entries appear twice and are twice as likely to be drawn. E.g. six
            // entries, one of them this app and two not installed, give a pool of 2 + 5 = 7.
            if (allNotInstalled.size() < 5) {
                for (String pkg : pkgs) {
                    if (!myPkgName.equals(pkg)) {
                        allNotInstalled.add(pkg);
                    }
                }
            }
        }
        // Empty only when the list is empty or holds nothing but this app's own package.
        if (allNotInstalled.size() == 0) {
            return null;
        }
        // Math.random is below 1, so the index stays in 0 to size-1; with size 7 and 0.5 it is 3.
        int i = (int) (Math.random() * allNotInstalled.size());
        return allNotInstalled.get(i);
    }

    /*
     * Description in the promo dialog box
    */
    public static String describePromo(Resources resources, String pkg) {
        // Returns built-in text for listed packages, otherwise the provider's text, otherwise the
        // default. A null pkg throws NullPointerException from the string switch.
        final String DEF_DESCRIPTION = "Mirror Photo";
        String des;
        switch (pkg) {
            case "com.velsavex.mirrorphoto":
                des = "The perfect App for you to create Mirror Photo and Collage Photo.";
                break;
            case "com.velsavex.blendercamera":
                des = "Blend your photos in a very creative way! You can blend two, three or four photo together.";
                break;

            case "com.velsavex.photoslideshow":
                des = "Create slideshow video by your photos with stickers and text on it.";
                break;
            case "com.velsavex.videoslideshow":
                des = "The perfect app to create slideshow with awesome transition effects.";
                break;
            case "com.velsavex.videocollage":
                des = "Merge multiple videos and photos together.";
                break;
            case "com.velsavex.squarevideo":
                des = "Create your video in square size with blur background in a fast and easy way.";
                break;

            case "com.velsavex.squarephoto":
                des = "The best app to post full size photo to Instagram.";
                break;
            case "com.velsavex.blurcamera":
                des = "Post full size square photo with blur background on Instagram.";
                break;

            case "com.velsavex.reversevideo":
                des = "Reverse your video in a fast way.";
                break;
            case "com.velsavex.videocompress":
                des = "Compress your video in a fast way.";
                break;

            case "com.velsavex.funnyface":
                des = "A funny app to morph your face with animal face.";
                break;

            case "com.velsavex.collagephoto":
                des = "The most flexible and comprehensive photo collage app.";
                break;
            case "com.velsavex.photolayout":
                des = "Mix your photos in many different layouts.";
                break;
            case "com.velsavex.photoeditor":
                des = "Photo Editor has complete set of photo editing tools.";
                break;
            case "com.velsavex.pip":
                des = "The best app to create Photo in Photo effect.";
                break;

            // not include
            case "com.velsavex.instasquare":
            case "com.velsavex.mirrorblur":
            case "com.velsavex.facecamera":
            // The three commented names have no built-in text and share this branch with any
            // unknown name.
            default:
                try {
                    // newInstance needs an accessible no-argument constructor, and the class must
                    // implement PromoDataProvider; a missing class, a failed cast or an exception
                    // from the provider all end in the catch.
                    PromoDataProvider provider = (PromoDataProvider)Class.forName(resources.getString(StringIds.activity_promo_data))
                            .newInstance();
                    des = provider.getDescription(resources, pkg);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any such failure yields the fixed default description.
                    des = DEF_DESCRIPTION;
                }
        }
        return des;
    }


    /*
         * Preview in the promo dialog box
     */
    public static int getPromoResId(Resources resources, String pkg) {
        // Preview drawable for the promo dialog. Three names that have built-in text in
        // describePromo have no entry here, so they go to the provider.
        int res;
        switch (pkg) {
            case "com.velsavex.mirrorphoto":
                res = DrawableIds.promo_mirrorphoto;
                break;
            case "com.velsavex.blendercamera":
                res = DrawableIds.promo_blendercamera;
                break;

            case "com.velsavex.photoslideshow":
                res = DrawableIds.promo_slideshow;
                break;
            case "com.velsavex.videoslideshow":
                res = DrawableIds.promo_videoslideshow;
                break;
            case "com.velsavex.videocollage":
                res = DrawableIds.promo_videocollage;
                break;
            case "com.velsavex.squarevideo":
                res = DrawableIds.promo_squarevideo;
                break;

            case "com.velsavex.blurcamera":
                res = DrawableIds.promo_blurcamera;
                break;

            case "com.velsavex.reversevideo":
                res = DrawableIds.promo_reversevideo;
                break;
            case "com.velsavex.videocompress":
                res = DrawableIds.promo_videocompress;
                break;

            case "com.velsavex.photolayout":
                res = DrawableIds.promo_photolayout;
                break;
            case "com.velsavex.photoeditor":
                res = DrawableIds.promo_photoeditor;
                break;
            case "com.velsavex.pip":
                res = DrawableIds.promo_pip;
                break;

            // not included
            case "com.velsavex.instasquare":
            case "com.velsavex.mirrorblur":
            case "com.velsavex.facecamera":
            default:
                // The fallback drawable is set before the provider call, so it is kept if that
                // call fails.
                res = DrawableIds.icon_editor_mirrorphoto;
                try {
                    PromoDataProvider provider = (PromoDataProvider)Class.forName(resources.getString(StringIds.activity_promo_data))
                            .newInstance();
                    res = provider.getPromoResId(resources, pkg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
        return res;
    }


    /*
         Icon of the given app package
     */
    public static int getIconResId(Resources resources, String pkg) {
        // Icon drawable; this table covers the same names as the description table, and the three
        // commented names still go to the provider.
        int res;
        switch (pkg) {
            case "com.velsavex.mirrorphoto":
                res = DrawableIds.icon_editor_mirrorphoto;
                break;
            case "com.velsavex.blendercamera":
                res = DrawableIds.icon_editor_blendercamera;
                break;

            case "com.velsavex.photoslideshow":
                res = DrawableIds.photoslideshow;
                break;
            case "com.velsavex.videoslideshow":
                res = DrawableIds.icon_editor_videoslideshow;
                break;

            case "com.velsavex.videocollage":
                res = DrawableIds.icon_editor_videocollage;
                break;
            case "com.velsavex.squarevideo":
                res = DrawableIds.icon_editor_squarevideo;
                break;

            case "com.velsavex.funnyface":
                res = DrawableIds.icon_editor_funnyface;
                break;

            case "com.velsavex.squarephoto":
                res = DrawableIds.icon_editor_squarephoto;
                break;

            case "com.velsavex.blurcamera":
                res = DrawableIds.icon_editor_blur_camera;
                break;

            case "com.velsavex.reversevideo":
                res = DrawableIds.icon_editor_reversevideo;
                break;

            case "com.velsavex.videocompress":
                res = DrawableIds.icon_editor_videocompress;
                break;

            case "com.velsavex.collagephoto":
                res = DrawableIds.icon_editor_collagephoto;
                break;

            case "com.velsavex.photolayout":
                res = DrawableIds.icon_editor_photolayout;
                break;

            case "com.velsavex.photoeditor":
                res = DrawableIds.icon_editor_photoeditor;
                break;

            case "com.velsavex.pip":
                res = DrawableIds.icon_editor_pip;
                break;

            // not included
            case "com.velsavex.facecamera":
            case "com.velsavex.instasquare":
            case "com.velsavex.mirrorblur":
            default:
                // Same pattern as getPromoResId: preset fallback, then provider override.
                res = DrawableIds.icon_editor_mirrorphoto;
                try {
                    PromoDataProvider provider = (PromoDataProvider)Class.forName(resources.getString(StringIds.activity_promo_data))
                            .newInstance();
                    res = provider.getIconResId(resources, pkg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
        return res;
    }


    /* Title of the given app package */
    public static String getTitle(Resources resources, String pkg) {
        // The only lookup that checks for null, so a null result from pickPromoPackage can be
        // passed in directly.
        if (pkg == null) {
            return null;
        }
        String title;
        // This table also lists the three names the other lookups send to the provider, so only
        // unlisted names reach the provider here.
        switch (pkg) {
            case "com.velsavex.mirrorphoto":
                title = "Mirror Photo";
                break;
            case "com.velsavex.blendercamera":
                title = "Blender Camera";
                break;

            case "com.velsavex.photoslideshow":
                title = "Photo2Video";
                break;
            case "com.velsavex.videoslideshow":
                title = "Slideshow with Transitions";
                break;
            case "com.velsavex.videocollage":
                title = "Video Collage";
                break;
            case "com.velsavex.squarevideo":
                title = "Square Video";
                break;

            case "com.velsavex.funnyface":
                title = "Funny Face";
                break;

            case "com.velsavex.squarephoto":
                title = "Square Photo";
                break;

            case "com.velsavex.instasquare":
                title = "Shape Blur";
                break;

            case "com.velsavex.blurcamera":
                title = "Blur Camera";
                break;

            case "com.velsavex.facecamera":
                title = "Face Camera";
                break;

            case "com.velsavex.reversevideo":
                title = "Reverse Video";
                break;

            case "com.velsavex.videocompress":
                title = "Compress Video";
                break;

            case "com.velsavex.collagephoto":
                title = "Collage Editor";
                break;

            case "com.velsavex.photolayout":
                title = "Layout Editor";
                break;

            case "com.velsavex.photoeditor":
                title = "Photo Editor";
                break;

            case "com.velsavex.pip":
                title = "Photo in Photo";
                break;

            case "com.velsavex.mirrorblur":
                title = "Mirror Blur";
                break;

            default:
                // The preset title is kept if the provider cannot be created or throws.
                title = "Mirror Photo";
                try {
                    PromoDataProvider provider =
                            (PromoDataProvider)Class.forName(resources.getString(StringIds.activity_promo_data))
                                    .newInstance();
                    title = provider.getTitle(resources, pkg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
        return title;
    }
}
