package widgets;

import android.view.View;
import android.view.ViewGroup;

import com.amazon.device.ads.DTBAdViewListener;

/**
 * Puts a banner that has loaded into the layout's ad container, in place of any earlier one.
 */
public class AdContainer implements DTBAdViewListener {
    public final ViewGroup container;

    public AdContainer(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void onAdLoaded(View ad) {
        container.removeAllViews();
        container.addView(ad);
    }
}
