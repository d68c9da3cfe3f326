/*
 * Supplies Glide request options whose builder calls return this subclass. Each public
 * RequestOptions setter is overridden to forward to a matching final "with" or "without" method.
 * That method calls the RequestOptions implementation through super and casts the result to
 * AppRequestOptions. Callers can use either naming style, and the "with" methods keep the subclass
 * type in their declared return. Each cast relies on the superclass returning this same instance,
 * or a copy that keeps the runtime class as Object.clone does. clone, lock and autoClone follow
 * the same forward-and-cast path.
 */
package com.ralbetec.jalnoren.recommendapp;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Being final, the class keeps its overrides fixed, so every setter goes through the forwarding
 * below. Declaring Cloneable lets a clone chain that ends at Object.clone copy this object instead
 * of throwing CloneNotSupportedException.
 */
public final class AppRequestOptions extends RequestOptions implements Cloneable {
    @Override
    @CheckResult
    @NonNull
    public RequestOptions apply(@NonNull BaseRequestOptions<?> other) {
        // The static return type is RequestOptions, but the object is the AppRequestOptions that
        // withOptions produced by casting. The same holds for every override in this first group.
        return this.withOptions(other);
    }

    @Override
    @NonNull
    public RequestOptions autoClone() {
        return this.withAutoClone();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions centerCrop() {
        return this.withCenterCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions centerInside() {
        return this.withCenterInside();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions circleCrop() {
        return this.withCircleCrop();
    }

    @Override
    @CheckResult
    public RequestOptions clone() {
        // clone is routed through copy, whose super.clone call is what actually duplicates the
        // object; the override itself adds no copying.
        return this.copy();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions decode(@NonNull Class<?> resourceClass) {
        return this.withDecodeClass(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions disallowHardwareConfig() {
        return this.withoutHardwareConfig();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return this.withDiskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions dontAnimate() {
        return this.withoutAnimation();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions dontTransform() {
        return this.withoutTransform();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return this.withDownsample(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return this.withEncodeFormat(format);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions encodeQuality(@IntRange(from = 0L, to = 100L) int quality) {
        // The annotation declares 0 to 100. The value passes through unchanged, so any range check
        // is left to the superclass.
        return this.withEncodeQuality(quality);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions error(@DrawableRes int resourceId) {
        return this.withErrorRes(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions error(@Nullable Drawable drawable) {
        return this.withErrorDrawable(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions fallback(@DrawableRes int resourceId) {
        return this.withFallbackRes(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions fallback(@Nullable Drawable drawable) {
        return this.withFallbackDrawable(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions fitCenter() {
        return this.withFitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions format(@NonNull DecodeFormat format) {
        return this.withFormat(format);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions frame(@IntRange(from = 0L) long frameTimeMicros) {
        // The frame time is in microseconds and is declared non-negative; it is forwarded
        // untouched.
        return this.withFrame(frameTimeMicros);
    }

    @Override
    @NonNull
    public RequestOptions lock() {
        return this.withLock();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions onlyRetrieveFromCache(boolean flag) {
        return this.withOnlyRetrieveFromCache(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions optionalCenterCrop() {
        return this.withOptionalCenterCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions optionalCenterInside() {
        return this.withOptionalCenterInside();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions optionalCircleCrop() {
        return this.withOptionalCircleCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions optionalFitCenter() {
        return this.withOptionalFitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return this.withOptionalTransform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public <T> RequestOptions optionalTransform(@NonNull Class<T> resourceClass, @NonNull Transformation<T> transformation) {
        return this.withOptionalTransformFor(resourceClass, transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions override(int size) {
        // This is the single-size form: override(300) reaches super.override(300), separate from
        // the two-argument path through withOverrideSize.
        return this.withOverride(size);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions override(int width, int height) {
        return this.withOverrideSize(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions placeholder(@DrawableRes int resourceId) {
        return this.withPlaceholderRes(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions placeholder(@Nullable Drawable drawable) {
        return this.withPlaceholderDrawable(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions priority(@NonNull Priority priority) {
        return this.withPriority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public <T> RequestOptions set(@NonNull Option<T> option, @NonNull T value) {
        return this.withOption(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions signature(@NonNull Key signature) {
        return this.withSignature(signature);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions sizeMultiplier(@FloatRange(from = 0.0D, to = 1.0D) float sizeMultiplier) {
        // The multiplier is declared to lie between 0.0 and 1.0 and is forwarded as given.
        return this.withSizeMultiplier(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions skipMemoryCache(boolean skip) {
        return this.withSkipMemoryCache(skip);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions theme(@Nullable Resources.Theme theme) {
        return this.withTheme(theme);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions timeout(@IntRange(from = 0L) int timeout) {
        return this.withTimeout(timeout);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return this.withTransform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public <T> RequestOptions transform(@NonNull Class<T> resourceClass, @NonNull Transformation<T> transformation) {
        return this.withTransformFor(resourceClass, transformation);
    }

    @Override
    @SafeVarargs
    @CheckResult
    @NonNull
    public final RequestOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
        return this.withTransforms(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions useAnimationPool(boolean useAnimationPool) {
        return this.withAnimationPool(useAnimationPool);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return this.withUnlimitedSourceGeneratorsPool(flag);
    }

    /**
     * The helpers from here down call the superclass through super, which is bound statically. If
     * they called this.sizeMultiplier instead, they would reach the override above, which calls
     * them back, and loop until the stack overflows.
     */
    @CheckResult
    @NonNull
    public final AppRequestOptions withSizeMultiplier(@FloatRange(from = 0.0D, to = 1.0D) float sizeMultiplier) {
        // If the superclass ever returned a plain RequestOptions, this cast, and every cast in the
        // group, would throw ClassCastException.
        return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions withUnlimitedSourceGeneratorsPool(boolean flag) {
        return (AppRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions withAnimationPool(boolean useAnimationPool) {
        return (AppRequestOptions) super.useAnimationPool(useAnimationPool);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions withOnlyRetrieveFromCache(boolean flag) {
        return (AppRequestOptions) super.onlyRetrieveFromCache(flag);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions withDiskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (AppRequestOptions) super.diskCacheStrategy(strategy);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions withPriority(@NonNull Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions withPlaceholderDrawable(@Nullable Drawable drawable) {
        // A null drawable is allowed by the annotation and goes straight to super.placeholder;
        // nothing here substitutes a default.
        return (AppRequestOptions) super.placeholder(drawable);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions withPlaceholderRes(@DrawableRes int resourceId) {
        return (AppRequestOptions) super.placeholder(resourceId);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions withFallbackDrawable(@Nullable Drawable drawable) {
        return (AppRequestOptions) super.fallback(drawable);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions withFallbackRes(@DrawableRes int resourceId) {
        return (AppRequestOptions) super.fallback(resourceId);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions withErrorDrawable(@Nullable Drawable drawable) {
        return (AppRequestOptions) super.error(drawable);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions withErrorRes(@DrawableRes int resourceId) {
        return (AppRequestOptions) super.error(resourceId);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions withTheme(@Nullable Resources.Theme theme) {
        return (AppRequestOptions) super.theme(theme);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions withSkipMemoryCache(boolean skip) {
        return (AppRequestOptions) super.skipMemoryCache(skip);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions withOverrideSize(int width, int height) {
        // Width and height are passed on in that order, unlike withOverride, which takes one size.
        return (AppRequestOptions) super.override(width, height);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions withOverride(int size) {
        return (AppRequestOptions) super.override(size);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions withSignature(@NonNull Key signature) {
        return (AppRequestOptions) super.signature(signature);
    }

    @CheckResult
    public final AppRequestOptions copy() {
        // The cast works because the cloned object keeps this runtime class, as Object.clone
        // guarantees for the instance it copies.
        return (AppRequestOptions) super.clone();
    }

    @CheckResult
    @NonNull
    public final <T> AppRequestOptions withOption(@NonNull Option<T> option, @NonNull T value) {
        // The value shares the Option's type parameter T, so a value of the wrong type is rejected
        // at compile time before super.set sees it.
        return (AppRequestOptions) super.set(option, value);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions withDecodeClass(@NonNull Class<?> resourceClass) {
        return (AppRequestOptions) super.decode(resourceClass);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions withEncodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (AppRequestOptions) super.encodeFormat(format);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions withEncodeQuality(@IntRange(from = 0L, to = 100L) int quality) {
        return (AppRequestOptions) super.encodeQuality(quality);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions withFrame(@IntRange(from = 0L) long frameTimeMicros) {
        return (AppRequestOptions) super.frame(frameTimeMicros);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions withFormat(@NonNull DecodeFormat format) {
        return (AppRequestOptions) super.format(format);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions withoutHardwareConfig() {
        return (AppRequestOptions) super.disallowHardwareConfig();
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions withDownsample(@NonNull DownsampleStrategy strategy) {
        return (AppRequestOptions) super.downsample(strategy);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions withTimeout(@IntRange(from = 0L) int timeout) {
        return (AppRequestOptions) super.timeout(timeout);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions withOptionalCenterCrop() {
        // Each optional or plain pair below maps one-to-one to the superclass method of the same
        // meaning; the helper adds only the cast.
        return (AppRequestOptions) super.optionalCenterCrop();
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions withCenterCrop() {
        return (AppRequestOptions) super.centerCrop();
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions withOptionalFitCenter() {
        return (AppRequestOptions) super.optionalFitCenter();
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions withFitCenter() {
        return (AppRequestOptions) super.fitCenter();
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions withOptionalCenterInside() {
        return (AppRequestOptions) super.optionalCenterInside();
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions withCenterInside() {
        return (AppRequestOptions) super.centerInside();
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions withOptionalCircleCrop() {
        return (AppRequestOptions) super.optionalCircleCrop();
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions withCircleCrop() {
        return (AppRequestOptions) super.circleCrop();
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions withTransform(@NonNull Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.transform(transformation);
    }

    @SafeVarargs
    @CheckResult
    @NonNull
    public final AppRequestOptions withTransforms(@NonNull Transformation<Bitmap>... transformations) {
        return (AppRequestOptions) super.transforms(transformations);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions withOptionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.optionalTransform(transformation);
    }

    @CheckResult
    @NonNull
    public final <T> AppRequestOptions withOptionalTransformFor(@NonNull Class<T> resourceClass, @NonNull Transformation<T> transformation) {
        // The Class<T> and Transformation<T> share T, so a transformation can only be registered
        // against the resource class it accepts.
        return (AppRequestOptions) super.optionalTransform(resourceClass, transformation);
    }

    @CheckResult
    @NonNull
    public final <T> AppRequestOptions withTransformFor(@NonNull Class<T> resourceClass, @NonNull Transformation<T> transformation) {
        return (AppRequestOptions) super.transform(resourceClass, transformation);
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions withoutTransform() {
        return (AppRequestOptions) super.dontTransform();
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions withoutAnimation() {
        return (AppRequestOptions) super.dontAnimate();
    }

    @CheckResult
    @NonNull
    public final AppRequestOptions withOptions(@NonNull BaseRequestOptions<?> options) {
        // Other options are applied onto this object through super.apply; any BaseRequestOptions
        // subtype is accepted.
        return (AppRequestOptions) super.apply(options);
    }

    @NonNull
    public final AppRequestOptions withLock() {
        // The returned object is whatever super.lock hands back, cast to this subclass.
        return (AppRequestOptions) super.lock();
    }

    @NonNull
    public final AppRequestOptions withAutoClone() {
        return (AppRequestOptions) super.autoClone();
    }
}
