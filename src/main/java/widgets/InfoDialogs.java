package widgets;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.DTBAdView;
import com.jalrotec.militarypaycalculatorfree.R;

import java.io.IOException;

import allowance.AllowanceBannerAdCallback;
import app.support.MiscUtils;

/**
 * Dialogs that explain an allowance: a raw HTML page under a title, with a banner below it.
 */
public final class InfoDialogs {

    private InfoDialogs() {
    }

    public static AlertDialog create(Context context, String title, String rawPage, String adSlot) {
        String page = "";
        try {
            page = MiscUtils.readRawResource(context, rawPage);
        } catch (final IOException e) {
            Log.e("InfoDialogs", "Error reading raw page " + rawPage, e);
        }

        // The info dialogs belong to the allowance tab, so they load their banner as it does.
        LinearLayout adContainer = new LinearLayout(context);
        DTBAdView adView = new DTBAdView(context, new AdContainer(adContainer));
        DTBAdRequest adLoader = new DTBAdRequest();
        adLoader.setSizes(new DTBAdSize(320, 50, adSlot));
        adLoader.loadAd(new AllowanceBannerAdCallback(null, adView));

        return new AlertDialog.Builder(context, R.style.MenuDialogStyle)
                .setTitle(title)
                .setMessage(Html.fromHtml(page))
                .setView(adContainer)
                .setPositiveButton(android.R.string.ok, (dialogInterface, which) -> dialogInterface.dismiss())
                .create();
    }
}
