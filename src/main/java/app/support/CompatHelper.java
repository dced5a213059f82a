package app.support;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.Build;
import android.os.Process;
import android.view.View;
import android.view.ViewParent;

import views.ViewCompat;

import appops.AppOpsCompat;

import shape.RectShapeDelegate;
import shape.RoundShapeDelegate;
import shape.ShapeDelegate;
import shape.ShapeDrawable;

import java.util.List;
import java.util.Objects;

/**
 * Static helpers for argument checks, permission and app-op checks, shape delegates, animation
 * batching and shape geometry.
 */
public class CompatHelper {

    /**
     * Checks a precondition and throws an {@link IllegalArgumentException} with the given message when it fails.
     */
    public static void checkArgument(boolean expression, Object errorMessage) {
        if (!expression) {
            // String.valueOf accepts any object, so a null message becomes the text "null".
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    /**
     * Returns the reference so the check can be used inline in an assignment.
     */
    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    /** Ensures that an {@code int} argument is non-negative. */
    public static int checkNonNegative(int value) {
        // Zero passes; only negative values throw.
        if (value < 0) {
            throw new IllegalArgumentException();
        }
        return value;
    }

    /** Ensures that an {@code int} argument is non-negative. */
    public static int checkNonNegative(int value, String errorMessage) {
        if (value < 0) {
            throw new IllegalArgumentException(errorMessage);
        }
        return value;
    }

    public static void checkState(boolean expression, String errorMessage) {
        if (!expression) {
            throw new IllegalStateException(errorMessage);
        }
    }

    /**
     * Checks a permission and, where it maps to an app op, notes that op for the package.
     * Returns 0 when granted, -1 when the permission is denied and -2 when the app op is not allowed.
     */
    public static int checkOpPermission(Context context, String permission) {
        int pid = Process.myPid();
        int uid = Process.myUid();
        String packageName = context.getPackageName();

        // A denied runtime permission returns -1 at once, and the app op is then never noted.
        if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
            return PackageManager.PERMISSION_DENIED;
        }

        // A null op means the permission has no app op, so the runtime check alone decides.
        String op = AppOpsManager.permissionToOp(permission);

        if (op == null) {
            // allowed
        }
        else {
            // Falls back to the first package registered for the uid. If there are none, the
            // result is denied.
            if (packageName == null) {
                String[] packages = context.getPackageManager().getPackagesForUid(uid);
                if (packages == null || packages.length <= 0) {
                    return PackageManager.PERMISSION_DENIED;
                }
                packageName = packages[0];
            }

            // uid was taken from myUid, so only the package-name match decides this flag.
            final boolean isCallingPackage = Process.myUid() == uid
                && Objects.equals(context.getPackageName(), packageName);

            int mode;

            if (isCallingPackage) {
                // On Q and later the op is noted for the Binder calling uid first. Only if that is
                // allowed is it noted again for this uid. Either one being refused yields -2.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    AppOpsManager manager = AppOpsCompat.getManager(context);
                    mode = AppOpsCompat.noteOp(manager, op, Binder.getCallingUid(), packageName);
                    if (mode == AppOpsManager.MODE_ALLOWED) {
                        mode = AppOpsCompat.noteOp(manager, op, uid, AppOpsCompat.getPackageName(context));
                    }
                }
                else {
                    // The NoThrow variant returns a mode instead of throwing SecurityException.
                    mode = context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(op, packageName);
                }
            }
            else {
                mode = context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(op, packageName);
            }

            // Every mode other than MODE_ALLOWED, including ignored and default, is reported as
            // -2.
            if (mode != AppOpsManager.MODE_ALLOWED) {
                // denied by the app op
                return -2;
            }
        }
        return PackageManager.PERMISSION_GRANTED;
    }

    public static ShapeDelegate createShapeDelegate(int shapeDrawableType) {
        // Any type other than 0 or 1 falls back to the round delegate.
        switch (shapeDrawableType) {
            case 0:
                return new RoundShapeDelegate();
            case 1:
                return new RectShapeDelegate();

            default:
                return new RoundShapeDelegate();
        }
    }

    /**
     * Add all the elements in {@code animatorsToAdd} to the set of {@link Animator Animators}
     * managed by the {@link AnimatorSet}.
     * <p>
     * This method ensures that all the Animators in the set start and end together.
     * The total animation duration of a group of Animators lasts as long as the longest-duration
     * Animator.
     *
     * @param set The animator set into which to insert the additional animators.
     * @param animatorsToAdd A list of animators to be added to {@code set} to play together.
     */
    public static void playTogetherAfterLongest(AnimatorSet set, List<Animator> animatorsToAdd) {
        // Create a batch ValueAnimator so that we can ensure that all the animators will start
        // and end in the same frame no matter how many there are.
        long maxAnimatorDuration = 0;
        final int numAnimators = animatorsToAdd.size();
        for (int i = 0; i < numAnimators; i++) {
            Animator anim = animatorsToAdd.get(i);
            // Start delay counts toward the length. For example, a delay of 100 plus a duration of
            // 300 gives 400, which beats a 350 animator with no delay.
            long animDuration = anim.getStartDelay() + anim.getDuration();
            if (animDuration > maxAnimatorDuration) {
                maxAnimatorDuration = animDuration;
            }
        }
        // This 0-to-0 animator changes no value; its only job is to span the longest duration. It
        // is inserted at index 0 of the caller's list, so the list must be modifiable. An empty
        // list gives a zero-length set.
        ValueAnimator longestAnim = ValueAnimator.ofInt(0, 0);
        longestAnim.setDuration(maxAnimatorDuration);
        animatorsToAdd.add(0, longestAnim);
        set.playTogether(animatorsToAdd);
    }

    public static float lerp(float startValue, float endValue, float fraction) {
        // Fraction 0 gives start and 1 gives end; lerp(10, 20, 0.25) = 12.5. Fractions outside [0,
        // 1] are not clamped and extrapolate.
        return fraction * endValue + (1.0f - fraction) * startValue;
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        // Points (0,0) and (3,4) give 5.
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    public static void setCornerRadius(View view, float newCornerRadius) {

        final Drawable background = view.getBackground();

        // Backgrounds that are not ShapeDrawable are left untouched.
        if (background instanceof ShapeDrawable) {

            ShapeDrawable shapeDrawable = (ShapeDrawable) background;

            // The shape is invalidated only when the radius actually changes.
            if (shapeDrawable.shapedState.cornerRadius != newCornerRadius) {
                shapeDrawable.shapedState.cornerRadius = newCornerRadius;
                shapeDrawable.invalidateShape();
            }
        }
    }

    public static void updateParentOffset(View view, ShapeDrawable materialShapeDrawable) {

        // With no elevation info, or with it disabled, the stored parent offset is left as it is.
        if (materialShapeDrawable.shapedState.elevationInfo == null || !materialShapeDrawable.shapedState.elevationInfo.enabled) {
            return;
        }

        float parentOffset = 0.0f;

        ViewParent viewParent = view.getParent();

        // Sums the elevation of every View ancestor, stopping at the first parent that is not a
        // View.
        while (viewParent instanceof View) {

            View parentView = ((View) viewParent);

            parentOffset += ViewCompat.ElevationCompat.getElevation(parentView);

            viewParent = viewParent.getParent();
        }

        // The shape is invalidated only when the summed offset changes.
        if (materialShapeDrawable.shapedState.parentOffset != parentOffset) {
            materialShapeDrawable.shapedState.parentOffset = parentOffset;

            materialShapeDrawable.invalidateShape();
        }
    }
}
