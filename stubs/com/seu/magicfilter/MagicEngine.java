// Plain stand-in for the outside library MagicFilter (a GPU filter renderer): no GL, it only
// passes the filter type and beauty level on to the bound MagicImageView.
package com.seu.magicfilter;

import com.seu.magicfilter.filter.helper.MagicFilterFactory;
import com.seu.magicfilter.filter.helper.MagicFilterType;
import com.seu.magicfilter.widget.MagicImageView;

public class MagicEngine {

    private static MagicEngine instance;
    private final MagicImageView view;

    private MagicEngine(MagicImageView view) {
        this.view = view;
    }

    public static MagicEngine getInstance() {
        return instance;
    }

    /**
     * Only records the type and hands it to the view, whereas MagicFilter itself swaps the GPU
     * filter it renders with.
     */
    public void setFilter(MagicFilterType type) {
        MagicFilterFactory.setCurrentFilterType(type);
        view.setFilterType(type);
    }

    public void initMagicBeautify() {
    }

    public void uninitMagicBeauty() {
        view.uninitMagicBeauty();
    }

    public void setBeautyLevel(int level) {
        view.setBeautyLevel(level);
    }

    public static class Builder {

        public MagicEngine build(MagicImageView view) {
            instance = new MagicEngine(view);
            return instance;
        }
    }
}
