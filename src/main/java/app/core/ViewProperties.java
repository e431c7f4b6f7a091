/*
 * Collects view attributes to apply later, with a bitmask in setFlags recording which were
 * explicitly given, so one set can be layered onto another. The setters for scale, rotation and
 * alpha keep the mask in step with the value. Other fields are written directly, and callers must
 * set their bits. copyInto overlays this object's flagged values onto a target. hasContent reports
 * whether any of a fixed group of fields is present.
 */
package app.core;

import android.util.SparseArray;
import android.view.ViewOutlineProvider;

public final class ViewProperties {
  /**
   * Bit mask of explicitly given properties, which copyInto reads bit by bit to decide what to
   * copy. Writing a field directly does not update it.
   */
  public int setFlags;
  public String transitionName;
  public CharSequence contentDescription;
  /**
   * This is tri-state, like clickable, longClickable, focusable and enabledState. 0 means unset
   * and is skipped by copyInto, 1 is kept, and any other nonzero value is copied as 2.
   */
  public int visibility = 0;
  public boolean clipping;
  public CharSequence text;
  public Object data;
  public ViewOutlineProvider outlineProvider;
  /**
   * These defaults match the values at which the setters clear their bits, so a fresh object marks
   * none of them as set.
   */
  public float scaleX = 1;
  public float rotation = 0f;
  public float translationX = 0f;
  public float translationY = 0f;
  public float alpha = 1f;
  public float elevation;
  public int clickable = 0;
  public int longClickable = 0;
  public int focusable = 0;
  public boolean enabled = true;
  public int enabledState = 0;
  /**
   * Animation specs are carried by reference, and each has its own bit in setFlags that copyInto
   * checks.
   */
  public AnimationSpec alphaAnimator;
  public AnimationSpec translationAnimator;
  public AnimationSpec elevationAnimator;
  public AnimationSpec backgroundAnimator;
  public AnimationSpec rotationAnimator;
  public AnimationSpec scaleAnimator;
  public AnimationSpec xAnimator;
  public AnimationSpec yAnimator;
  public AnimationSpec zAnimator;
  public AnimationSpec widthAnimator;
  public AnimationSpec heightAnimator;
  public AnimationSpec pivotXAnimator;
  public AnimationSpec pivotYAnimator;
  public SparseArray tags;

  public final void setScaleX(final float v) {
    this.scaleX = v;
    int n;
    // -1048577 is ~0x100000, so a scale of exactly 1 clears the bit and copyInto will not carry
    // it. Any other value, such as 1.5, sets it.
    if (v == 1.0f) {
      n = (this.setFlags & -1048577);
    }
    else {
      n = (this.setFlags | 0x100000);
    }
    this.setFlags = n;
  }

  public final void setRotation(final float rotation) {
    this.rotation = rotation;
    // -2097153 is ~0x200000, giving the same pattern with 0 as the neutral rotation.
    if (rotation == 0.0f) {
      this.setFlags &= -2097153;
    }
    else {
      this.setFlags |= 0x200000;
    }
  }

  public final void setAlpha(final float alpha) {
    this.alpha = alpha;
    // -524289 is ~0x80000, so an alpha of exactly 1 is treated as unset.
    if (alpha == 1.0f) {
      this.setFlags &= -524289;
    }
    else {
      this.setFlags |= 0x80000;
    }
  }

  // Copies into the target only the properties flagged as set here.
  public final void copyInto(final ViewProperties viewProperties) {
    // Bits are only ever added to the target, never cleared, so values the target already had and
    // this object lacks survive. Copied objects such as animators and the outline provider are
    // shared by reference.
    if ((this.setFlags & 0x8) != 0x0) {
      final AnimationSpec alphaAnimator = this.alphaAnimator;
      viewProperties.setFlags |= 0x8;
      viewProperties.alphaAnimator = alphaAnimator;
    }
    if ((this.setFlags & 0x10) != 0x0) {
      final AnimationSpec translationAnimator = this.translationAnimator;
      viewProperties.setFlags |= 0x10;
      viewProperties.translationAnimator = translationAnimator;
    }
    if ((this.setFlags & 0x20000) != 0x0) {
      final AnimationSpec elevationAnimator = this.elevationAnimator;
      viewProperties.setFlags |= 0x20000;
      viewProperties.elevationAnimator = elevationAnimator;
    }
    if ((this.setFlags & 0x20) != 0x0) {
      final AnimationSpec backgroundAnimator = this.backgroundAnimator;
      viewProperties.setFlags |= 0x20;
      viewProperties.backgroundAnimator = backgroundAnimator;
    }
    if ((this.setFlags & 0x40000) != 0x0) {
      final AnimationSpec rotationAnimator = this.rotationAnimator;
      viewProperties.setFlags |= 0x40000;
      viewProperties.rotationAnimator = rotationAnimator;
    }
    if ((this.setFlags & 0x400000) != 0x0) {
      final String transitionName = this.transitionName;
      viewProperties.setFlags |= 0x400000;
      viewProperties.transitionName = transitionName;
    }
    if ((this.setFlags & 0x1000000) != 0x0) {
      final CharSequence contentDescription = this.contentDescription;
      viewProperties.setFlags |= 0x1000000;
      viewProperties.contentDescription = contentDescription;
    }
    if ((this.setFlags & 0x40) != 0x0) {
      final AnimationSpec scaleAnimator = this.scaleAnimator;
      viewProperties.setFlags |= 0x40;
      viewProperties.scaleAnimator = scaleAnimator;
    }
    if ((this.setFlags & 0x80) != 0x0) {
      final AnimationSpec xAnimator = this.xAnimator;
      viewProperties.setFlags |= 0x80;
      viewProperties.xAnimator = xAnimator;
    }
    if ((this.setFlags & 0x100) != 0x0) {
      final AnimationSpec yAnimator = this.yAnimator;
      viewProperties.setFlags |= 0x100;
      viewProperties.yAnimator = yAnimator;
    }
    if ((this.setFlags & 0x200) != 0x0) {
      final AnimationSpec zAnimator = this.zAnimator;
      viewProperties.setFlags |= 0x200;
      viewProperties.zAnimator = zAnimator;
    }
    if ((this.setFlags & 0x400) != 0x0) {
      final AnimationSpec widthAnimator = this.widthAnimator;
      viewProperties.setFlags |= 0x400;
      viewProperties.widthAnimator = widthAnimator;
    }
    if ((this.setFlags & 0x800) != 0x0) {
      final AnimationSpec heightAnimator = this.heightAnimator;
      viewProperties.setFlags |= 0x800;
      viewProperties.heightAnimator = heightAnimator;
    }
    if ((this.setFlags & 0x1000) != 0x0) {
      final AnimationSpec pivotXAnimator = this.pivotXAnimator;
      viewProperties.setFlags |= 0x1000;
      viewProperties.pivotXAnimator = pivotXAnimator;
    }
    if ((this.setFlags & 0x2000) != 0x0) {
      final AnimationSpec pivotYAnimator = this.pivotYAnimator;
      viewProperties.setFlags |= 0x2000;
      viewProperties.pivotYAnimator = pivotYAnimator;
    }
    if ((this.setFlags & 0x1) != 0x0) {
      final CharSequence text = this.text;
      viewProperties.setFlags |= 0x1;
      viewProperties.text = text;
    }
    if ((this.setFlags & 0x4000) != 0x0) {
      final float elevation = this.elevation;
      viewProperties.setFlags |= 0x4000;
      viewProperties.elevation = elevation;
    }
    if ((this.setFlags & 0x8000) != 0x0) {
      final ViewOutlineProvider outlineProvider = this.outlineProvider;
      viewProperties.setFlags |= 0x8000;
      viewProperties.outlineProvider = outlineProvider;
    }
    if ((this.setFlags & 0x10000) != 0x0) {
      final boolean clipping = this.clipping;
      viewProperties.setFlags |= 0x10000;
      viewProperties.clipping = clipping;
    }
    if ((this.setFlags & 0x800000) != 0x0) {
      final boolean enabled = this.enabled;
      viewProperties.setFlags |= 0x800000;
      viewProperties.enabled = enabled;
    }
    // data and tags are copied whenever they are non-null, whether or not bits 0x2 and 0x4 are set
    // here. The target's bits are set afterwards.
    final Object data = this.data;
    if (data != null) {
      viewProperties.setFlags |= 0x2;
      viewProperties.data = data;
    }
    final SparseArray tags = this.tags;
    if (tags != null) {
      viewProperties.setFlags |= 0x4;
      viewProperties.tags = tags;
    }
    // Nonzero tri-state values are normalised: 1 stays 1 and anything else, such as 5 or -1,
    // becomes 2. A 0 leaves the target's value untouched.
    if (this.focusable != 0) {
      if (this.focusable == 1) {
        viewProperties.focusable = 1;
      }
      else {
        viewProperties.focusable = 2;
      }
    }
    if (this.clickable != 0) {
      if (this.clickable == 1) {
        viewProperties.clickable = 1;
      }
      else {
        viewProperties.clickable = 2;
      }
    }
    if (this.longClickable != 0) {
      if (this.longClickable == 1) {
        viewProperties.longClickable = 1;
      }
      else {
        viewProperties.longClickable = 2;
      }
    }
    if (this.enabledState != 0) {
      if (this.enabledState == 1) {
        viewProperties.enabledState = 1;
      }
      else {
        viewProperties.enabledState = 2;
      }
    }
    if (this.visibility != 0) {
      if (this.visibility == 1) {
        viewProperties.visibility = 1;
      }
      else {
        viewProperties.visibility = 2;
      }
    }
    // These three go through the target's setters, so the target's bit is recomputed from the
    // value. If alpha was written directly to 1 while its bit stayed set, the target gets alpha 1
    // but its bit is cleared.
    if ((this.setFlags & 0x80000) != 0x0) {
      viewProperties.setAlpha(this.alpha);
    }
    if ((this.setFlags & 0x100000) != 0x0) {
      viewProperties.setScaleX(this.scaleX);
    }
    if ((this.setFlags & 0x200000) != 0x0) {
      viewProperties.setRotation(this.rotation);
    }
    // Translations are assigned directly, and the bit is set even when the value is 0.
    if ((this.setFlags & 0x2000000) != 0x0) {
      viewProperties.translationX = this.translationX;
      viewProperties.setFlags |= 0x2000000;
    }
    if ((this.setFlags & 0x4000000) != 0x0) {
      viewProperties.translationY = this.translationY;
      viewProperties.setFlags |= 0x4000000;
    }
  }

  /**
   * Returns true when any of ten fields is non-null: the x, y, z, width, height, scale, pivotX and
   * pivotY animators, transitionName or contentDescription. Alpha, translation, elevation,
   * background and rotation animators, the flags and plain values are not consulted.
   */
  public final boolean hasContent() {
    boolean b = true;
    if (this.xAnimator == null && this.yAnimator == null && this.zAnimator == null && this.widthAnimator == null && this.heightAnimator == null && this.scaleAnimator == null && this.pivotXAnimator == null && this.pivotYAnimator == null && this.transitionName == null && this.contentDescription == null) {
      b = false;
    }
    return b;
  }
}
