/*
 * Maps each MagicFilterType to the Android resources used to present it: a color, a mipmap
 * thumbnail and a string name. Each is returned as an int resource id that the caller still has to
 * resolve. The types array fixes an order for 41 filter values, starting with NONE. All three
 * methods work the same way: each starts from a default id and lets a switch overwrite it. So NONE
 * keeps the defaults, and in FilterType2Color so do CRAYON and SKETCH.
 */
package com.zero.RamadanCameraPhotoEditor.magic.helper;

import com.seu.magicfilter.filter.helper.MagicFilterType;
import com.zero.RamadanCameraPhotoEditor.R;

import static com.seu.magicfilter.filter.helper.MagicFilterType.*;

/**
 * Holds only static members, so calls need no instance and no setup.
 */
public class FilterTypeHelper {

    /**
     * final fixes only the array reference; callers can still reassign its elements. Every entry
     * other than NONE has its own case in FilterType2Thumb and FilterType2Name, so each gets its
     * own thumbnail and name.
     */
    public static final MagicFilterType types[]={NONE,FAIRYTALE,SUNRISE,SUNSET,WHITECAT,BLACKCAT,SKINWHITEN,HEALTHY,SWEETS,ROMANCE,SAKURA,WARM,ANTIQUE,NOSTALGIA,CALM,LATTE,TENDER,COOL,EMERALD,EVERGREEN,CRAYON,SKETCH,
                                AMARO,BRANNAN,BROOKLYN,EARLYBIRD,FREUD,HEFE,HUDSON,INKWELL,
                                KEVIN,N1977,NASHVILLE,PIXAR,RISE,SIERRA,SUTRO,TOASTER2,
                                VALENCIA,WALDEN,XPROII};

    /**
     * Many types share one color through stacked case labels. SUNRISE, SUNSET, WHITECAT and
     * BLACKCAT all reach the same assignment and yield R.color.filter_color_brown_light.
     */
    public static int FilterType2Color(MagicFilterType filterType){
        // This default is kept for NONE, CRAYON and SKETCH, which have no case here. For example,
        // FilterType2Color(CRAYON) returns R.color.filter_color_grey_light.
        int resId = R.color.filter_color_grey_light;
        // A switch on an enum calls ordinal(), so a null filterType throws NullPointerException
        // here. The same holds in the other two methods.
        switch (filterType) {
            case FAIRYTALE:
                resId = R.color.filter_color_blue;
                break;
            case SUNRISE:
            case SUNSET:
            case WHITECAT:
            case BLACKCAT:
                resId = R.color.filter_color_brown_light;
                break;
            case SKINWHITEN:
            case HEALTHY:
                resId = R.color.filter_color_red;
                break;
            case SWEETS:
                resId = R.color.filter_color_red_dark;
                break;
            case ROMANCE:
            case SAKURA:
            case WARM:
                resId = R.color.filter_color_pink;
                break;
            case ANTIQUE:
            case NOSTALGIA:
                resId = R.color.filter_color_green_dark;
                break;
            case CALM:
            case LATTE:
            case TENDER:
                resId = R.color.filter_color_brown;
                break;
            case COOL:
                resId = R.color.filter_color_blue_dark;
                break;
            case EMERALD:
            case EVERGREEN:
                resId = R.color.filter_color_blue_dark_dark;
                break;
            // The 19 labels from AMARO to XPROII all lead to R.color.filter_color_brown_dark.
            case AMARO:
            case BRANNAN:
            case BROOKLYN:
            case EARLYBIRD:
            case FREUD:
            case HEFE:
            case HUDSON:
            case INKWELL:
            case KEVIN:
            case N1977:
            case NASHVILLE:
            case PIXAR:
            case RISE:
            case SIERRA:
            case SUTRO:
            case TOASTER2:
            case VALENCIA:
            case WALDEN:
            case XPROII:
                // Without a break, control continues into default, which assigns nothing and
                // breaks, so the result stays brown_dark.
                resId = R.color.filter_color_brown_dark;
            default:
                break;
        }
        return resId;
    }

    /**
     * Thumbnails are tied to types only by these cases, not by matching names. For example,
     * SKINWHITEN returns R.mipmap.filter_thumb_beauty, and WHITECAT returns
     * R.mipmap.filter_whitecat. A type added to types without a case here gets the original
     * thumbnail.
     */
    public static int FilterType2Thumb(MagicFilterType filterType) {
        int resId = R.mipmap.filter_thumb_original;
        switch (filterType) {
            case FAIRYTALE:
                resId = R.mipmap.filter_thumb_fairytale;
                break;
            case SUNRISE:
                resId = R.mipmap.filter_thumb_sunrise;
                break;
            case SUNSET:
                resId = R.mipmap.filter_thumb_sunset;
                break;
            case WHITECAT:
                resId = R.mipmap.filter_whitecat;
                break;
            case BLACKCAT:
                resId = R.mipmap.filter_blackcat;
                break;
            case SKINWHITEN:
                resId = R.mipmap.filter_thumb_beauty;
                break;
            case HEALTHY:
                resId = R.mipmap.filter_thumb_healthy;
                break;
            case SWEETS:
                resId = R.mipmap.filter_thumb_sweets;
                break;
            case ROMANCE:
                resId = R.mipmap.filter_romance;
                break;
            case SAKURA:
                resId = R.mipmap.filter_sakura;
                break;
            case WARM:
                resId = R.mipmap.filter_thumb_warm;
                break;
            case ANTIQUE:
                resId = R.mipmap.filter_thumb_antique;
                break;
            case NOSTALGIA:
                resId = R.mipmap.filter_thumb_nostalgia;
                break;
            case CALM:
                resId = R.mipmap.filter_thumb_calm;
                break;
            case LATTE:
                resId = R.mipmap.filter_thumb_latte;
                break;
            case TENDER:
                resId = R.mipmap.filter_thumb_tender;
                break;
            case COOL:
                resId = R.mipmap.filter_thumb_cool;
                break;
            case EMERALD:
                resId = R.mipmap.filter_thumb_emerald;
                break;
            case EVERGREEN:
                resId = R.mipmap.filter_thumb_evergreen;
                break;
            case CRAYON:
                resId = R.mipmap.filter_thumb_crayon;
                break;
            case SKETCH:
                resId = R.mipmap.filter_thumb_sketch;
                break;
            case AMARO:
                resId = R.mipmap.filter_thumb_amoro;
                break;
            case BRANNAN:
                resId = R.mipmap.filter_thumb_brannan;
                break;
            case BROOKLYN:
                resId = R.mipmap.filter_thumb_brooklyn;
                break;
            case EARLYBIRD:
                resId = R.mipmap.filter_thumb_earlybird;
                break;
            case FREUD:
                resId = R.mipmap.filter_thumb_freud;
                break;
            case HEFE:
                resId = R.mipmap.filter_thumb_hefe;
                break;
            case HUDSON:
                resId = R.mipmap.filter_thumb_hudson;
                break;
            case INKWELL:
                resId = R.mipmap.filter_thumb_inkwell;
                break;
            case KEVIN:
                resId = R.mipmap.filter_thumb_kevin;
                break;
            case N1977:
                resId = R.mipmap.filter_thumb_1977;
                break;
            case NASHVILLE:
                resId = R.mipmap.filter_thumb_nashville;
                break;
            case PIXAR:
                resId = R.mipmap.filter_thumb_piaxr;
                break;
            case RISE:
                resId = R.mipmap.filter_thumb_rise;
                break;
            case SIERRA:
                resId = R.mipmap.filter_thumb_sierra;
                break;
            case SUTRO:
                resId = R.mipmap.filter_thumb_sutro;
                break;
            case TOASTER2:
                resId = R.mipmap.filter_thumb_toastero;
                break;
            case VALENCIA:
                resId = R.mipmap.filter_thumb_valencia;
                break;
            case WALDEN:
                resId = R.mipmap.filter_thumb_walden;
                break;
            case XPROII:
                resId = R.mipmap.filter_thumb_xpror;
                break;
            // Of the values in types, only NONE reaches this branch.
            default:
                break;
        }
        return resId;
    }

    /**
     * Returns an R.string id for the caller to resolve. For example, N1977 gives
     * R.string.filter_n1977.
     */
    public static int FilterType2Name(MagicFilterType filterType) {
        int resId = R.string.filter_none;
        switch (filterType) {
            case FAIRYTALE:
                resId = R.string.filter_fairytale;
                break;
            case SUNRISE:
                resId = R.string.filter_sunrise;
                break;
            case SUNSET:
                resId = R.string.filter_sunset;
                break;
            case WHITECAT:
                resId = R.string.filter_whitecat;
                break;
            case BLACKCAT:
                resId = R.string.filter_blackcat;
                break;
            case SKINWHITEN:
                resId = R.string.filter_skinwhiten;
                break;
            case HEALTHY:
                resId = R.string.filter_healthy;
                break;
            case SWEETS:
                resId = R.string.filter_sweets;
                break;
            case ROMANCE:
                resId = R.string.filter_romance;
                break;
            case SAKURA:
                resId = R.string.filter_sakura;
                break;
            case WARM:
                resId = R.string.filter_warm;
                break;
            case ANTIQUE:
                resId = R.string.filter_antique;
                break;
            case NOSTALGIA:
                resId = R.string.filter_nostalgia;
                break;
            case CALM:
                resId = R.string.filter_calm;
                break;
            case LATTE:
                resId = R.string.filter_latte;
                break;
            case TENDER:
                resId = R.string.filter_tender;
                break;
            case COOL:
                resId = R.string.filter_cool;
                break;
            case EMERALD:
                resId = R.string.filter_emerald;
                break;
            case EVERGREEN:
                resId = R.string.filter_evergreen;
                break;
            case CRAYON:
                resId = R.string.filter_crayon;
                break;
            case SKETCH:
                resId = R.string.filter_sketch;
                break;
            case AMARO:
                resId = R.string.filter_amaro;
                break;
            case BRANNAN:
                resId = R.string.filter_brannan;
                break;
            case BROOKLYN:
                resId = R.string.filter_brooklyn;
                break;
            case EARLYBIRD:
                resId = R.string.filter_Earlybird;
                break;
            case FREUD:
                resId = R.string.filter_freud;
                break;
            case HEFE:
                resId = R.string.filter_hefe;
                break;
            case HUDSON:
                resId = R.string.filter_hudson;
                break;
            case INKWELL:
                resId = R.string.filter_inkwell;
                break;
            case KEVIN:
                resId = R.string.filter_kevin;
                break;
            case N1977:
                resId = R.string.filter_n1977;
                break;
            case NASHVILLE:
                resId = R.string.filter_nashville;
                break;
            case PIXAR:
                resId = R.string.filter_pixar;
                break;
            case RISE:
                resId = R.string.filter_rise;
                break;
            case SIERRA:
                resId = R.string.filter_sierra;
                break;
            case SUTRO:
                resId = R.string.filter_sutro;
                break;
            case TOASTER2:
                resId = R.string.filter_toastero;
                break;
            case VALENCIA:
                resId = R.string.filter_valencia;
                break;
            case WALDEN:
                resId = R.string.filter_walden;
                break;
            case XPROII:
                resId = R.string.filter_xproii;
                break;
            // Of the values in types, only NONE ends here and keeps R.string.filter_none; any enum
            // value without a case gets the same name.
            default:
                break;
        }
        return resId;
    }
}
