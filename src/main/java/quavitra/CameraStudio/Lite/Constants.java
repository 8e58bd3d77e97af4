/*
 * Collects the app's shared constants in one interface: key strings for settings and Bundles, file
 * paths on external storage, image sizes, slider maxima and integer filter ids. Every field is
 * implicitly public static final, so other classes read them as Constants.X or by implementing the
 * interface. All the path strings are built by concatenation from a single root, so changing the
 * root moves the working files, the photo folder and the quick list together. The root comes from
 * a runtime call, so those paths are computed once, when the interface is first initialized. The
 * plain string and int literals are compile-time constants and are copied into the classes that
 * use them, so changing one needs those classes recompiled.
 */
package quavitra.CameraStudio.Lite;

import android.os.Environment;

/**
 * Utility interface holding all constants/enums
 */
public interface Constants {
    /**
     * Width and height keys; stored data is looked up by the string value, not the constant name,
     * so changing this text would stop entries written under the old key from being found.
     */
    String PICTURE_SIZE_WIDTH = "csp_picture_size_width";
    String PICTURE_SIZE_HEIGHT = "csp_picture_size_height";

    /**
     * Appended to every working-image file name below, so changing it changes the suffix of all
     * four working files at once.
     */
    String IMAGE_EXTENSION = ".png";

    /**
     * getExternalStorageDirectory() returns a File, and concatenating it with a String uses its
     * path text. The trailing slash is what lets every later path append a name directly without
     * its own separator: a storage directory S gives S/CameraStudio+/.
     */
    String CSP_ROOT_DIRECTORY = Environment.getExternalStorageDirectory() + "/CameraStudio+/";
    /**
     * Photos go in a folder of the same name nested inside the root, giving
     * S/CameraStudio+/CameraStudio+/.
     */
    String CSP_PHOTOS_SUBDIRECTORY = CSP_ROOT_DIRECTORY + "CameraStudio+/";
    /**
     * The quick list file sits directly in the root, beside the Working and photo folders rather
     * than inside either.
     */
    String CSP_QUICKLIST_XML = CSP_ROOT_DIRECTORY + "quicklist.xml";

    /**
     * Ends with a slash like the root, so the working file names below are appended straight on.
     */
    String WORKING_DIRECTORY = CSP_ROOT_DIRECTORY + "Working/";
    /**
     * Each working path is WORKING_DIRECTORY + base name + IMAGE_EXTENSION, for example
     * S/CameraStudio+/Working/WorkingImage.png. The four base names differ, so no two of these
     * files share a path.
     */
    String WORKING_IMAGE_PATH = WORKING_DIRECTORY + "WorkingImage" + IMAGE_EXTENSION;
    String WORKING_IMAGE_PREVIEW_PATH = WORKING_DIRECTORY + "WorkingPreviewImage" + IMAGE_EXTENSION;
    String WORKING_IMAGE_PREVIEW_THUMBNAIL_PATH = WORKING_DIRECTORY + "WorkingPreviewThumbnailImage" + IMAGE_EXTENSION;
    String RESET_IMAGE_PATH = WORKING_DIRECTORY + "reset" + IMAGE_EXTENSION;
    
    long SHARING_IMAGE_SIZE_LIMIT = 650000;

    /**
     * Crop and font setting keys; each value is the same text as its name, so the name is also the
     * key seen in stored data.
     */
    String CROP_VIEW_RATIO_X = "CROP_VIEW_RATIO_X";
    String CROP_VIEW_RATIO_Y = "CROP_VIEW_RATIO_Y";
    String CROP_PROPORTION = "CROP_PROPORTION";
    String FONT_SIZE = "FONT_SIZE";
    String FONT_TITLE = "FONT_TITLE";
    String FONT_STYLE = "FONT_STYLE";
    String FONT_TYPEFACE = "FONT_TYPEFACE";

    /**
     * All values in this group differ from one another, so they can share one Bundle without
     * overwriting each other.
     */
    String TAG_SIZE = "TAG_SIZE";
    String TAG_COLOUR = "TAG_COLOUR";
    String TAG_SELECTION_MODE = "TAG_SELECTION_MODE";
    /**
     * Unlike its neighbours, this key's text differs from its name (WORKING_IMAGE_PATH_TAG), as
     * does TAG_FILTER's (FILTER_TAG). Searching stored data for the constant name will not find
     * them.
     */
    String TAG_IMAGE_PATH = "WORKING_IMAGE_PATH_TAG";
    String TAG_ROOT_DIRECTORY = "TAG_ROOT_DIRECTORY";
    String TAG_FILTER = "FILTER_TAG";
    String TAG_SELECTION_BOUNDS = "TAG_SELECTION_BOUNDS";

    /**
     * Their values differ from every crop and font setting key above, so a group entry and a
     * single setting can sit in one Bundle without clashing.
     */
    String CROP_BUNDLE_TAG = "CROP_BUNDLE_TAG";
    String FONT_BUNDLE_TAG = "FONT_BUNDLE_TAG";

    /**
     * A String, unlike the int FILTER_* ids below, so it is matched by text (for example with
     * equals) rather than by an int comparison or switch.
     */
    String TAG_DUMMY_FILTER = "Dummy";

    // Thumbnail dimension
    int THUMBNAIL_WIDTH = 120;
    int THUMBNAIL_HEIGHT = 92;

    // Working image preview dimension
    int WORKING_IMAGE_PREVIEW_WIDTH = 800;
    /**
     * 800 by 600 keeps a 4:3 proportion of width to height.
     */
    int WORKING_IMAGE_PREVIEW_HEIGHT = 600;

    //Slider state bundle tags
    String SLIDER_WARM_COOL_SUPPORTED = "SLIDER_WARM_COOL_SUPPORTED";
    /**
     * Slider state keys, each value equal to its own name. The combined contrast-brightness key is
     * separate from the single contrast and brightness keys, so all three can be set
     * independently.
     */
    String SLIDER_RGB_SUPPORTED                 = "SLIDER_RGB_SUPPORTED";
    String SLIDER_GAMMA_SUPPORTED               = "SLIDER_GAMMA_SUPPORTED";
    String SLIDER_TINT_SUPPORTED                = "SLIDER_TINT_SUPPORTED";
    String SLIDER_CONTRAST_SUPPORTED            = "SLIDER_CONTRAST_SUPPORTED";
    String SLIDER_BRIGHTNESS_SUPPORTED          = "SLIDER_BRIGHTNESS_SUPPORTED";
    String SLIDER_CONTRAST_BRIGHTNESS_SUPPORTED ="SLIDER_CONTRAST_BRIGHTNESS_SUPPORTED";

    // Maximum values
    int MAX_GAMMA_ADJUSTMENT = 50;
    int MAX_BRIGHTNESS_ADJUSTMENT = 510;
    int MAX_CONTRAST_ADJUSTMENT = 200;
    int MAX_RGB_BALANCE = 510;

    int MAX_BLEND_WARMINGCOOLING = 100;
    int MAX_BLEND_TINT = 100;

    //Effects
    int FILTER_START                        = 0;
    /**
     * FILTER_NONE is the same code as FILTER_START, so 0 is both the first id of the range and the
     * no-filter id; any test against FILTER_START also matches a request for no filter.
     */
    int FILTER_NONE                         = FILTER_START;
    int FILTER_GRAYSCALE                    = 1;
    int FILTER_NEGATIVE                     = 2;
    int FILTER_NIGHTVISION                  = 3;
    int FILTER_NORMALIZE                    = 4;
    int FILTER_SEPIA                        = 5;
    int FILTER_EQUALIZE                     = 6;
    int FILTER_SATURATE                     = 7;
    int FILTER_SOLARIZE                     = 8;
    int FILTER_TRITONE                      = 9;
    /** colour list */
    int FILTER_TINTRED                      = 10;
    int FILTER_TINTGREEN                    = 11;
    int FILTER_TINTBLUE                     = 12;
    int FILTER_GAMMACORRECTION              = 13;
    int FILTER_EDGE                         = 14;
    int FILTER_JITTER                       = 15;
    int FILTER_SOFTEN                       = 16;
    int FILTER_DILATE                       = 17;
    int FILTER_OILPAINT                     = 18;
    int FILTER_ERODE                        = 19;
    /**
     * Warming ids run without gaps from 60 to 98. A new colour needs a number not already used
     * anywhere in this interface, since values, not names, are what code compares.
     */
    int FILTER_WARMING_RED                      = 60;
    int FILTER_WARMING_ORANGE                   = 61;
    int FILTER_WARMING_YELLOW                   = 62;
    int FILTER_WARMING_DEEPRED                  = 63;
    int FILTER_WARMING_SEPIA                    = 64;
    int FILTER_WARMING_BIEGE                    = 65;
    int FILTER_WARMING_BISQUE                   = 66;
    int FILTER_WARMING_BALANCEDALMOND           = 67;
    int FILTER_WARMING_BROWN                    = 68;
    int FILTER_WARMING_BURLYWOOD                = 69;
    int FILTER_WARMING_CHOCOLATE                = 70;
    int FILTER_WARMING_CORAL                    = 71;
    int FILTER_WARMING_CORNSILK                 = 72;
    int FILTER_WARMING_DARKGOLDENROD            = 73;
    int FILTER_WARMING_DARKMAGENTA              = 74;
    int FILTER_WARMING_DARKORANGE               = 75;
    int FILTER_WARMING_DARKORCHID               = 76;
    int FILTER_WARMING_DARKVOILET18B            = 77;
    int FILTER_WARMING_DEEPPINK                 = 78;
    int FILTER_WARMING_FIREBRICK                = 79;
    int FILTER_WARMING_FUSCHIA                  = 80;
    int FILTER_WARMING_GOLD                     = 81;
    int FILTER_WARMING_GOLDENROD                = 82;
    int FILTER_WARMING_HOTPINK                  = 83;
    int FILTER_WARMING_INDIANRED                = 84;
    int FILTER_WARMING_MAROON                   = 85;
    int FILTER_WARMING_MEDIUMVOILETRED          = 86;
    int FILTER_WARMING_MOCCASIN                 = 87;
    int FILTER_WARMING_ORANGERED                = 88;
    int FILTER_WARMING_VOILETRED                = 89;
    int FILTER_WARMING_PAPAYAWHIP               = 90;
    int FILTER_WARMING_PERU                     = 91;
    int FILTER_WARMING_SADDLEBROWN              = 92;
    int FILTER_WARMING_SALMON                   = 93;
    int FILTER_WARMING_TAN                      = 94;
    int FILTER_WARMING_TOMATO                   = 95;
    int FILTER_WARMING_VIOLET34A                = 96;
    int FILTER_WARMING_YELLOWGREEN11            = 97;
    int FILTER_WARMING_MAGENTA                  = 98;
    /**
     * Cooling ids start at 99, right after the last warming id, and run without gaps to 134.
     */
    int FILTER_COOLING_BLUE = 99;
    int FILTER_COOLING_VOILET                   = 100;
    int FILTER_COOLING_DEEPBLUE                 = 101;
    int FILTER_COOLING_GREEN                    = 102;
    int FILTER_COOLING_CYAN                     = 103;
    int FILTER_COOLING_ALICEBLUE                = 104;
    int FILTER_COOLING_ANTIQUEWHITE             = 105;
    int FILTER_COOLING_AQUA                     = 106;
    int FILTER_COOLING_AQUAMARINE               = 107;
    int FILTER_COOLING_AZURE                    = 108;
    int FILTER_COOLING_BLUEVOILET               = 109;
    int FILTER_COOLING_CADETBLUE                = 110;
    int FILTER_COOLING_CHARTREUSE               = 111;
    int FILTER_COOLING_CORNFLOWERBLUE           = 112;
    int FILTER_COOLING_DARKBLUE                 = 113;
    int FILTER_COOLING_DARKCYAN                 = 114;
    int FILTER_COOLING_DARKGREEN                = 115;
    int FILTER_COOLING_DARKSLATEGRAY            = 116;
    int FILTER_COOLING_DEEPSKYBLUE              = 117;
    int FILTER_COOLING_FORESTGREEN              = 118;
    int FILTER_COOLING_GREENYELLOW              = 119;
    int FILTER_COOLING_LAWNGREEN                = 120;
    int FILTER_COOLING_LEMONCHIFFON             = 121;
    int FILTER_COOLING_LIGHTGOLDENREODYELLOW    = 122;
    int FILTER_COOLING_LIGHTGREEN               = 123;
    int FILTER_COOLING_LIGHTPINK                = 124;
    int FILTER_COOLING_LIGHTSALMON              = 125;
    int FILTER_COOLING_LIGHTSEAGREEN            = 126;
    int FILTER_COOLING_LIME                     = 127;
    int FILTER_COOLING_LIMEGREEN                = 128;
    int FILTER_COOLING_MINTCREAM                = 129;
    int FILTER_COOLING_MEDIUMSPRINGGREEN        = 130;
    int FILTER_COOLING_NAVY                     = 131;
    int FILTER_COOLING_OLIVE                    = 132;
    int FILTER_COOLING_SILVER                   = 133;
    int FILTER_COOLING_STEELBLUE                = 134;
    /**
     * Tint ids run without gaps from 135 to 207. Their colour names largely repeat the warming and
     * cooling names with different numbers.
     */
    int FILTER_TINT_RED                         = 135;
    int FILTER_TINT_ORANGE                     = 136;
    int FILTER_TINT_YELLOW                      = 137;
    int FILTER_TINT_DEEPRED                     = 138;
    int FILTER_TINT_SEPIA                   = 139;
    int FILTER_TINT_BIEGE                   = 140;
    int FILTER_TINT_BISQUE                      = 141;
    int FILTER_TINT_BALANCEDALMOND          = 142;
    int FILTER_TINT_BROWN                       = 143;
    int FILTER_TINT_BURLYWOOD                   = 144;
    int FILTER_TINT_CHOCOLATE               = 145;
    int FILTER_TINT_CORAL                       = 146;
    int FILTER_TINT_CORNSILK                    = 147;
    int FILTER_TINT_DARKGOLDENROD           = 148;
    int FILTER_TINT_DARKMAGENTA         = 149;
    int FILTER_TINT_DARKORANGE              = 150;
    int FILTER_TINT_DARKORCHID              = 151;
    int FILTER_TINT_DARKVOILET18B       		= 152;
    int FILTER_TINT_DEEPPINK                    = 153;
    int FILTER_TINT_FIREBRICK               = 154;
    int FILTER_TINT_FUSCHIA             		= 155;
    int FILTER_TINT_GOLD                   	= 156;
    int FILTER_TINT_GOLDENROD                   = 157;
    int FILTER_TINT_HOTPINK                     = 158;
    int FILTER_TINT_INDIANRED               = 159;
    int FILTER_TINT_MAROON                  = 160;
    int FILTER_TINT_MEDIUMVOILETRED     		= 161;
    int FILTER_TINT_ORANGERED               = 162;
    int FILTER_TINT_VOILETRED        			= 163;
    int FILTER_TINT_PAPAYAWHIP               = 164;
    int FILTER_TINT_PERU                        = 165;
    int FILTER_TINT_SADDLEBROWN             = 166;
    int FILTER_TINT_SALMON                      = 167;
    int FILTER_TINT_TAN                 = 168;
    int FILTER_TINT_TOMATO                 = 169;
    int FILTER_TINT_VIOLET34A               = 170;
    int FILTER_TINT_YELLOWGREEN11       = 171;
    int FILTER_TINT_MAGENTA               = 172;
    int FILTER_TINT_BLUE                  = 173;
    int FILTER_TINT_DEEPBLUE              = 174;
    int FILTER_TINT_GREEN                 = 175;
    int FILTER_TINT_CYAN                  = 176;
    int FILTER_TINT_ALICEBLUE             = 177;
    int FILTER_TINT_ANTIQUEWHITE          = 178;
    int FILTER_TINT_AQUA                  = 179;
    int FILTER_TINT_AQUAMARINE         	  = 180;
    int FILTER_TINT_AZURE                	= 181;
    int FILTER_TINT_BLUEVOILET            = 182;
    int FILTER_TINT_CADETBLUE             = 183;
    int FILTER_TINT_CHARTREUSE            = 184;
    int FILTER_TINT_CORNFLOWERBLUE        = 185;
    int FILTER_TINT_DARKBLUE              = 186;
    int FILTER_TINT_DARKCYAN              = 187;
    int FILTER_TINT_DARKGREEN             = 188;
    int FILTER_TINT_DARKSLATEGRAY         = 189;
    int FILTER_TINT_DEEPSKYBLUE           = 190;
    int FILTER_TINT_FORESTGREEN           = 191;
    int FILTER_TINT_GREENYELLOW         	= 192;
    int FILTER_TINT_LAWNGREEN             = 193;
    int FILTER_TINT_LEMONCHIFFON          = 194;
    int FILTER_TINT_LIGHTGOLDENREODYELLOW  = 195;
    int FILTER_TINT_LIGHTGREEN            = 196;
    int FILTER_TINT_LIGHTPINK             = 197;
    int FILTER_TINT_LIGHTSALMON           = 198;
    int FILTER_TINT_LIGHTSEAGREEN         = 199;
    int FILTER_TINT_LIME                  = 200;
    int FILTER_TINT_LIMEGREEN             = 201;
    int FILTER_TINT_MEDIUMPURPLE         	= 202;
    int FILTER_TINT_MEDIUMSPRINGGREEN     = 203;
    int FILTER_TINT_NAVY                  = 204;
    int FILTER_TINT_OLIVE                 = 205;
    int FILTER_TINT_SILVER                = 206;
    int FILTER_TINT_STEELBLUE             = 207;
    /**
     * Declared out of numeric order: 209 comes before 208, and 219 to 221 follow. Only the values
     * matter to comparisons, so declaration order has no effect.
     */
    int FILTER_TINT_LIGHTCORAL                = 209;
    int FILTER_ARTISTIC_PENSIL_COLOR          = 208;
    int FILTER_TINT_MOCCASIN                  = 219;
    int FILTER_TINT_VOILET                    = 220;
    int FILTER_COOLING_LIGHTCORAL             = 221;
    /**
     * An alias of the cooling light coral id, 221, which is the highest id below 10000. Every id
     * from 0 to 221 is assigned, including those declared after this line. The frame, operation
     * and overlay ids from 10000 up lie outside FILTER_START to FILTER_END.
     */
    int FILTER_END                          = FILTER_COOLING_LIGHTCORAL;
    /**
     * These ids, 20 to 59, fill the gap between FILTER_ERODE at 19 and the warming block at 60,
     * even though they are declared after FILTER_END.
     */
    int FILTER_EMBOSS                       = 20;
    int FILTER_POSTERIZE                    = 21;
    int FILTER_SHARPEN                      = 22;
    int FILTER_RGBBALANCE                   = 23;
    int FILTER_BRIGHTNESS_CONTRASTADJUSTMENT = 24;
    int FILTER_PUNCH                        = 25;
    int FILTER_PINCH                        = 26;
    int FILTER_TWIRL                        = 27;
    int FILTER_CYLINDER                     = 28;
    int FILTER_TILE                         = 29;
    /**
     * FILTER_ARTISTIC_PENSIL (30) and FILTER_ARTISTIC_PENSIL_COLOR (208) are separate ids.
     */
    int FILTER_ARTISTIC_PENSIL              = 30;
    int FILTER_ARTISTIC_BLACKANDWHITE       = 31;
    int FILTER_ARTISTIC_WOOD                = 32;
    int FILTER_ARTISTIC_WATERCOLOR          = 33;
    int FILTER_BLUR_BLUR                    = 34;
    int FILTER_BLUR_GAUSSIAN3X3             = 35;
    int FILTER_BLUR_GAUSSIAN5X5             = 36;
    int FILTER_DISTORT_ORDEREDDITHER        = 37;
    int FILTER_DISTORT_BURKESDITHER         = 38;
    int FILTER_DISTORT_STUCKIDITHER         = 39;
    int FILTER_DISTORT_JARVISJUDICENINKEDITHER = 40;
    int FILTER_DISTORT_SIERRADITHER         = 41;
    int FILTER_DISTORT_STEVENSONARCEDITHER  = 42;
    int FILTER_DISTORT_BAYERORDEREDDITHER   = 43;
    int FILTER_DISTORT_FLOYEDSTEINBURGDITHER = 44;
    int FILTER_STYLIZE_SOLERIZE             = 45;
    int FILTER_STYLIZE_FINDEDGES            = 46;
    int FILTER_STYLIZE_GLOWINGEDGES         = 47;
    int FILTER_NOISE_MEDIAN                 = 48;
    int FILTER_NOISE_ADDNOISE               = 49;
    int FILTER_ADJUSTMENTS_AUTOBRIGHTNESS   = 50;
    int FILTER_ADJUSTMENTS_AUTOCONTRAST     = 51;
    int FILTER_ADJUSTMENTS_COLORBALANCE     = 52;
    int FILTER_ADJUSTMENTS_EQUALIZE         = 53;
    int FILTER_ADJUSTMENTS_NORMALIZE        = 54;
    int FILTER_ADJUSTMENTS_MORESATURATIONHSL= 55;
    int FILTER_ADJUSTMENTS_MORESATURATIONYUV = 56;
    int FILTER_ADJUSTMENTS_LESSSATURATION   = 57;
    /**
     * FILTER_SHAREPEN_SHARPEN (58) is a different id from FILTER_SHARPEN (22) and
     * FILTER_SHARPEN_UNSHARPMASK (210).
     */
    int FILTER_SHAREPEN_SHARPEN             = 58;
    int FILTER_VINTAGE_CLASSIC70            = 59;
    /**
     * Together with 208, 209 and 219 to 221 declared above, these fill 208 to 221 with no gaps.
     */
    int FILTER_SHARPEN_UNSHARPMASK          = 210;
    int FILTER_IMAGEMORPHOLOGY_OPENING      = 211;
    int FILTER_IMAGEMORPHOLOGY_CLOSING      = 212;
    int FILTER_HISTOGRAM_STRETCH0           = 213;
    int FILTER_HISTOGRAM_STRETCH1           = 214;
    int FILTER_HISTOGRAM_STRETCH2           = 215;
    int FILTER_HISTOGRAM_LOG                = 216;
    int FILTER_DISTORT_CONTOUR              = 217;
    int FILTER_STYLIZE_SKEW                 = 218;
    /** Frames */
    int FILTER_FRAMES                       = 10003;
    /** Operation */
    int FILTER_OPERATION_LEFT                = 10005;
    /**
     * Operation ids sit at 10005 to 10008; 10004 has no name in this interface.
     */
    int FILTER_OPERATION_RIGHT               = 10006;
    int FILTER_OPERATION_180                 = 10007;
    int FILTER_OPERATION_MIRROR              = 10008;
    /**
     * FILTER_PINHOLE, FILTER_SQUARE, FILTER_OVERLAYS and FILTER_FRAMES take 10000 to 10003,
     * declared out of order. FILTER_OVERLAYS (10002) and FILTER_FRAMES (10003) are single ids,
     * apart from the individual frame and overlay bands below.
     */
    int FILTER_PINHOLE                      = 10000;
    int FILTER_SQUARE                       = 10001;
    int FILTER_OVERLAYS                     = 10002;
    /** Frames and overlays **/
    int FILTERS_FRAMES_ART = 50001;
     /**
      * Individual frame ids run from 50001 to 50006 and overlay ids from 60001. A value's group
      * can therefore be told from its range: 50004 is a frame and 60013 an overlay.
      */
     int FILTERS_FRAMES_FLORAL = 50002;
     int FILTERS_FRAMES_FUN = 50003;
     int FILTERS_FRAMES_IMAGINATION = 50004;
     int FILTERS_FRAMES_LEAVES = 50005;
     int FILTERS_FRAMES_LIGHTS = 50006;

    /**
     * The 27 overlay ids run without gaps from 60001 to 60027.
     */
    int FILTERS_OVERLAYS_BEAR = 60001;
    int FILTERS_OVERLAYS_BIRDS = 60002;
   int FILTERS_OVERLAYS_BIRDS2 = 60003;
    int FILTERS_OVERLAYS_BLOOD = 60004;
    int FILTERS_OVERLAYS_BUBBLES = 60005;
    int FILTERS_OVERLAYS_BULLET = 60006;
    int FILTERS_OVERLAYS_BULLET2 = 60007;
    int FILTERS_OVERLAYS_BUTTERFLY = 60008;
    int FILTERS_OVERLAYS_CLOUDS = 60009;
    int FILTERS_OVERLAYS_CLOUDS2 = 60010;
    int FILTERS_OVERLAYS_CRACKS = 60011;
    int FILTERS_OVERLAYS_DANGER = 60012;
    int FILTERS_OVERLAYS_FLOWER = 60013;
    int FILTERS_OVERLAYS_GHOST = 60014;
    int FILTERS_OVERLAYS_GHOST2 = 60015;
    int FILTERS_OVERLAYS_GRASS = 60016;
    int FILTERS_OVERLAYS_HEARTS = 60017;
    int FILTERS_OVERLAYS_ICE = 60018;
    int FILTERS_OVERLAYS_KITTY = 60019;
    int FILTERS_OVERLAYS_LIGHTENING = 60020;
    int FILTERS_OVERLAYS_MUSIC = 60021;
    int FILTERS_OVERLAYS_PAPER = 60022;
    int FILTERS_OVERLAYS_SMOKE = 60023;
    int FILTERS_OVERLAYS_SNOW = 60024;
    int FILTERS_OVERLAYS_TRACK = 60025;
    int FILTERS_OVERLAYS_WATER = 60026;
    int FILTERS_OVERLAYS_WATER2 = 60027;
}
