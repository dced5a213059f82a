/*
 * Static, stateless helpers for views: appending an object's identity to text, clamping ints,
 * resolving theme attributes, blending colours, reading a raw resource as a single string, and
 * giving an editor a hint taken from an enclosing view. Each method stands alone, with no shared
 * state or call order.
 */
package app.support;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.WithHint;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.resources.MaterialAttributes;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class MiscUtils {

    /**
     * Writes the class's simple name, an opening brace and the identity hash in hex, with no
     * closing brace; a null object writes "null".
     */
    public static void appendObjectIdentity(Object object, StringBuilder result) {
        if (object == null) {
            result.append("null");
        }
        else {
            String simpleName = object.getClass().getSimpleName();
            if (simpleName.length() <= 0) {
                // Anonymous classes have no simple name; use the last part of the full name
                simpleName = object.getClass().getName();
                int end = simpleName.lastIndexOf('.');
                // With no dot (end is -1) the full name is kept; for "com.x.Outer$1" the result is
                // "Outer$1".
                if (end > 0) {
                    simpleName = simpleName.substring(end + 1);
                }
            }
            result.append(simpleName);
            result.append('{');
            result.append(Integer.toHexString(System.identityHashCode(object)));
        }
    }

    /** Bounds an integer to the range [min, max]. Return the bounded value. */
    public static int clamp(int val, int min, int max) {
        // If min exceeds max, any val below min returns min.
        return (val < min) ? min : (val > max) ? max : val;
    }

    public static int resolveAttrData(Context context, int attrResId, int attrUndefinedDefaultValue) {
        TypedValue typedValue = MaterialAttributes.resolve(context, attrResId);

        // A null result means the theme does not define the attribute, so the caller's fallback is
        // returned.
        if (typedValue != null)
            return typedValue.data;
        else
            return attrUndefinedDefaultValue;
    }

    public static int resolveViewAttrData(View view, int attrResId) {
        return MaterialAttributes
            .resolveOrThrow(view.getContext(), attrResId, view.getClass().getCanonicalName());
    }

    /** Blend two ARGB colors together. */
    public static int withAlphaFactor(int baseColor, int overlayColor, float alphaFactor) {

        int overlayAlpha = Color.alpha(overlayColor);
        // The overlay's own alpha is scaled before compositing: alpha 200 with factor 0.5 gives
        // 100, so the overlay covers the base at half its strength.
        int adjustedAlpha = Math.round(overlayAlpha * alphaFactor);
        int adjustedOverlayColor = ColorUtils.setAlphaComponent(overlayColor, adjustedAlpha);

        return ColorUtils.compositeColors(adjustedOverlayColor, baseColor);
    }

    public static String readRawResource(Context context, String resourceName) throws IOException {

        int resId = context.getApplicationContext().getResources()
            .getIdentifier(resourceName, "raw", context.getApplicationContext().getPackageName());

        // getIdentifier returns 0 when no raw resource has this name, so the method returns null
        // instead of opening it.
        if (0 == resId) {
            return null;
        }

        InputStream is = context.getApplicationContext().getResources().openRawResource(resId);
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));

        StringBuilder sb = new StringBuilder();
        String line;

        while ((line = reader.readLine()) != null) {
            // readLine drops line terminators, so the lines are joined with nothing between them:
            // "a\nb" becomes "ab".
            sb.append(line);
        }

        reader.close();

        return sb.toString();
    }

    // Support for editText and hint text...

    public static InputConnection applyHintText(final InputConnection connection,
        EditorInfo editorInfo, View view) {

        // A hint the editor already has is kept; otherwise the walk climbs the parents to the
        // first WithHint and stops at the first parent that is not a View.
        if (connection != null && editorInfo.hintText == null) {

            ViewParent parent = view.getParent();

            while (parent instanceof View) {
                if (parent instanceof WithHint) {
                    final WithHint textInputLayout = (WithHint) parent;
                    editorInfo.hintText = textInputLayout.getHint();
                    break;
                }
                parent = parent.getParent();
            }
        }

        // Only editorInfo may change; the connection comes back unchanged, including when it is
        // null.
        return connection;
    }
}
