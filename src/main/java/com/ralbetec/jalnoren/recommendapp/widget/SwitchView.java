/*
 * Draws an animated on/off switch: a pill-shaped track with a round thumb that slides between its
 * ends. The constructor reads attributes and theme colours, onSizeChanged derives all geometry and
 * paths once per size, and onDraw renders each frame from that geometry. Four int states plus
 * previousState describe the current transition; onTouchEvent moves a resting state into a press
 * state and notifies stateListener, whose default calls animateToState to reach the opposite
 * resting state. Two progress values are set to 1 when a transition starts and drop by animStep
 * per frame in onDraw, which keeps invalidating until both reach 0.
 */
package com.ralbetec.jalnoren.recommendapp.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.ralbetec.jalnoren.recommendapp.R;

public class SwitchView extends View {
    /**
     * The numeric values matter: computeThumbOffset switches on state minus previousState, so
     * OFF_INIT to ON_INIT is +3 and ON_INIT to OFF_INIT is -3.
     */
    private final static int STATE_OFF_INIT = 1;
    private final static int STATE_OFF_PRESS = 2;
    private final static int STATE_ON_PRESS = 3;
    private final static int STATE_ON_INIT = 4;

    private final static int defaultColorStart = 0xff4bd763;
    private final static int defaultColorEnd = 0xff3ac652;
    /**
     * Height-to-width ratio of the switch body; onMeasure and onSizeChanged both keep the content
     * at this ratio.
     */
    private final static float thumbRatio = 0.68f;
    /**
     * Amount taken from openProgress and closeProgress on each frame, so a transition started at 1
     * lasts about ten frames.
     */
    private final static float animStep = 0.1f;
    /**
     * With factor 2 this maps progress t to t to the fourth power, so 0.5 becomes 0.0625: values
     * change fast near 1 and settle slowly near 0.
     */
    private final AccelerateInterpolator interpolator;

    private final Paint paint;
    private final Path trackPath;
    private final Path thumbPath;
    private final RectF thumbRect;
    private int colorStart, colorEnd;

    private RadialGradient shadowGradient;
    private SwitchStateListener stateListener;
    private OnClickListener clickListener;
    /**
     * False until onSizeChanged finds room inside the padding; onDraw draws nothing while it is
     * false, since all geometry is computed there.
     */
    private boolean laidOut;
    private float thumbSize, thumbLeft, thumbMidLeft,
            thumbMidRight, thumbRightLimit,
            thumbEndX, thumbEndY, thumbStartX, thumbStartY,
            closeProgress, openProgress,
            radius, centerX, centerY,
            strokeWidth, scaleFactor,
            thumbRadius, shadowOffset,
            trackLeft, trackTop, trackRight, trackBottom,
            trackWidth, trackHeight;
    private boolean shadowEnabled, opened;
    private int previousState, state,
            viewWidth, viewHeight,
            contentLeft, contentRight, contentTop, contentBottom;

    @TargetApi(11)
    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        trackPath = new Path();
        thumbPath = new Path();
        thumbRect = new RectF();
        laidOut = false;
        interpolator = new AccelerateInterpolator(2f);

        // The default listener animates straight on to the opposite resting state after a tap; a
        // listener set through setOnStateChangedListener leaves the view in a press state unless
        // it calls animateToState or setOpened.
        stateListener = new SwitchStateListener() {
            @Override
            public void onOpened(final SwitchView view) {
                animateToState(true);
            }

            @Override
            public void onClosed(final SwitchView view) {
                animateToState(false);
            }
        };

        // setLayerType exists only from API 11, matching @TargetApi(11) on this constructor.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        // Attributes are read by raw index, so 0 shadow, 1 start colour, 2 end colour and 3
        // initial opened must match the attribute order in the SwitchView styleable.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchView);
        colorStart = a.getColor(1, defaultColorStart);
        colorEnd = a.getColor(2, defaultColorEnd);

        shadowEnabled = a.getBoolean(0, true);

        opened = a.getBoolean(3, false);

        // With previousState equal to state the difference is 0, so the first frame uses the
        // default branch of computeThumbOffset and places the thumb at its resting end.
        state = opened ? STATE_ON_INIT : STATE_OFF_INIT;
        previousState = state;
        a.recycle();

        // Theme colours are looked up only when both colours still equal the defaults, so setting
        // either attribute keeps both values as read; the lookup needs Lollipop and any exception
        // is printed and ignored.
        if (colorStart == defaultColorStart && colorEnd == defaultColorEnd) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    TypedValue typedValue = new TypedValue();
                    context.getTheme().resolveAttribute(android.R.attr.colorPrimary, typedValue, true);
                    if (typedValue.data > 0) {
                        colorStart = typedValue.data;
                    }

                    typedValue = new TypedValue();
                    context.getTheme().resolveAttribute(android.R.attr.colorPrimaryDark, typedValue, true);
                    if (typedValue.data > 0) {
                        colorEnd = typedValue.data;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public SwitchView(Context context) {
        this(context, null);
    }

    public void setShadow(boolean enabled) {
        shadowEnabled = enabled;
        invalidate();
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * Jumps without animation: the progress values are left as they are, so once they are 0
     * computeThumbOffset gets delta 0 and, for example, OFF_INIT to ON_INIT (+3) lands directly at
     * thumbRightLimit.
     */
    public void setOpened(boolean opened) {
        int destinationState = opened ? STATE_ON_INIT : STATE_OFF_INIT;
        if (destinationState != state)
            setState(destinationState);
    }

    /**
     * 带动画地切换开关状态
     */
    public void animateToState(boolean opened) {
        int destinationState = opened ? STATE_ON_INIT : STATE_OFF_INIT;
        if (destinationState != state) {
            // openProgress, which drives the track colour, is reset only when moving between the
            // on group (ON_INIT, ON_PRESS) and the off group (OFF_INIT, OFF_PRESS); ON_PRESS to
            // ON_INIT and OFF_PRESS to OFF_INIT leave it as it is.
            if ((destinationState == STATE_ON_INIT &&
                    (state == STATE_OFF_INIT || state == STATE_OFF_PRESS))
                    || (destinationState == STATE_OFF_INIT &&
                    (state == STATE_ON_INIT || state == STATE_ON_PRESS)))
                openProgress = 1f;
            // closeProgress, which drives the thumb, restarts for every change of state requested
            // here.
            closeProgress = 1f;
            setState(destinationState);
        }
    }

    /**
     * opened follows only the resting states; entering a press state leaves it unchanged, so
     * isOpened keeps the old value until a resting state is set.
     */
    private void setState(int state) {
        if (!opened && state == STATE_ON_INIT)
            opened = true;
        else if (opened && state == STATE_OFF_INIT)
            opened = false;

        previousState = this.state;
        this.state = state;
        // The transition itself is drawn later by onDraw, which compares state with the
        // previousState saved here.
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width: EXACTLY is used as given; otherwise 56 dp plus horizontal padding, capped by the
        // AT_MOST size. At density 2 with no padding that is (int)(112 + 0.5) = 112 px.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (widthMode != MeasureSpec.EXACTLY) {
            int desiredWidth = (int) (56 * getResources().getDisplayMetrics().density + 0.5f) +
                    getPaddingLeft() + getPaddingRight();
            if (widthMode == MeasureSpec.AT_MOST)
                widthSize = Math.min(desiredWidth, widthSize);
            else
                widthSize = desiredWidth;
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            // Height comes from the resolved width, padding included, times 0.68: a width of 112
            // gives (int)76.16 = 76 px plus vertical padding.
            int desiredHeight = (int) (widthSize * thumbRatio)
                    + getPaddingTop() + getPaddingBottom();
            if (heightMode == MeasureSpec.AT_MOST)
                heightSize = Math.min(desiredHeight, heightSize);
            else
                heightSize = desiredHeight;
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Geometry is built only when some space remains inside the padding; otherwise onDraw
        // skips drawing.
        laidOut = viewWidth > getPaddingLeft() + getPaddingRight() &&
                viewHeight > getPaddingTop() + getPaddingBottom();
        if (laidOut) {
            int allWidth = viewWidth - getPaddingLeft() - getPaddingRight();
            int allHeight = viewHeight - getPaddingTop() - getPaddingBottom();
            // Fits a 1 : 0.68 box inside the padded area and centres it on the spare axis. A 100 x
            // 100 area is too tall, so 100 - 68 = 32 px is split 16 above and 16 below; a 112 x 76
            // area takes the other branch with (int)(112 - 111.76) = 0 spare width.
            if (allWidth * thumbRatio < allHeight) {
                contentLeft = getPaddingLeft();
                contentRight = viewWidth - getPaddingRight();
                int padding = (int) (allHeight - allWidth * thumbRatio);
                contentTop = getPaddingTop() + padding / 2;
                contentBottom = getHeight() - getPaddingBottom() - padding / 2;
            } else {
                int padding = (int) (allWidth - allHeight / thumbRatio);
                contentLeft = getPaddingLeft() + padding / 2;
                contentRight = getWidth() - getPaddingRight() - padding / 2;
                contentTop = getPaddingTop();
                contentBottom = getHeight() - getPaddingBottom();
            }
            // About 9% of the content height is kept above and below the track for the thumb
            // shadow; a 76 px content height gives (int)6.84 = 6, so the track spans y 6 to 70, 64
            // px high.
            shadowOffset = (int) (0.09f * (contentBottom - contentTop));
            trackLeft = contentLeft;
            trackTop = contentTop + shadowOffset;
            trackRight = contentRight;
            trackBottom = contentBottom - shadowOffset;
            trackWidth = trackRight - trackLeft;
            trackHeight = trackBottom - trackTop;
            // radius holds the full track height; half of it is used wherever a circle radius is
            // needed.
            radius = trackBottom - trackTop;
            centerX = (trackRight + trackLeft) / 2f;
            centerY = (trackBottom + trackTop) / 2f;
            thumbStartX = trackLeft;
            thumbStartY = trackTop;
            thumbEndY = trackBottom;
            thumbSize = trackBottom - trackTop;
            thumbEndX = trackLeft + thumbSize;
            // The thumb radius is 95% of half the track height: 0.95 * 32 = 30.4 for a 64 px
            // track, which leaves a ring of strokeWidth = 2 * (32 - 30.4) = 3.2 px.
            thumbRadius = radius / 2f;
            thumbRadius = 0.95f * thumbRadius;
            float margin = thumbRadius * 0.2f;
            strokeWidth = 2f * (radius / 2f - thumbRadius);
            // The thumb's left edge travels from thumbLeft to thumbRightLimit, 0 to 48 in the 112
            // px example; the mid positions sit one margin (0.2 * thumbRadius = 6.08) inside each
            // end.
            thumbRightLimit = trackRight - thumbSize;
            thumbMidRight = thumbRightLimit - margin;
            thumbLeft = trackLeft;
            thumbMidLeft = thumbLeft + margin;
            // Scale that shrinks the white inner track so a band of the coloured track about
            // strokeWidth wide shows around it: 1 - 3.2 / 64 = 0.95.
            scaleFactor = 1f - strokeWidth / (trackHeight);

            // The track is a stadium: a left semicircle swept from the bottom (90 degrees) over
            // the left side to the top, then a right semicircle from the top (270 degrees) over
            // the right side; arcTo joins them with the top edge and close() adds the bottom edge.
            trackPath.reset();
            RectF halfRect = new RectF();
            halfRect.top = trackTop;
            halfRect.bottom = trackBottom;
            halfRect.left = trackLeft;
            halfRect.right = trackLeft + trackHeight;
            trackPath.arcTo(halfRect, 90f, 180f);
            halfRect.left = trackRight - trackHeight;
            halfRect.right = trackRight;
            trackPath.arcTo(halfRect, 270f, 180f);
            trackPath.close();

            // thumbRect's top and bottom are set only here, inset by half the stroke;
            // buildThumbPath changes only left and right, so it relies on this having run.
            thumbRect.left = thumbStartX;
            thumbRect.right = thumbEndX;
            thumbRect.top = thumbStartY + strokeWidth / 2f;
            thumbRect.bottom = thumbEndY - strokeWidth / 2f;

            float thumbCenterX = (thumbEndX + thumbStartX) / 2f;
            float thumbCenterY = (thumbEndY + thumbStartY) / 2f;
            // The gradient is centred on the thumb at its resting left position; onDraw moves it
            // with the thumb by translating the canvas rather than rebuilding the shader.
            shadowGradient = new RadialGradient(thumbCenterX, thumbCenterY,
                    thumbRadius, 0xff000000, 0x00000000, Shader.TileMode.CLAMP);
        }
    }

    /**
     * Builds the thumb from two semicircles in the thumb's rest box; the right one is shifted by
     * margin * scale, so scale 0 gives a circle and scale 1 stretches it into a pill 0.2 *
     * thumbRadius wider, 6.08 px in the example.
     */
    private void buildThumbPath(float scale) {
        thumbPath.reset();
        thumbRect.left = thumbStartX + strokeWidth / 2f;
        thumbRect.right = thumbEndX - strokeWidth / 2f;
        thumbPath.arcTo(thumbRect, 90f, 180f);
        float margin = thumbRadius * 0.2f;
        thumbRect.left = thumbStartX + margin * scale + strokeWidth / 2f;
        thumbRect.right = thumbEndX + margin * scale - strokeWidth / 2f;
        thumbPath.arcTo(thumbRect, 270f, 180f);
        thumbPath.close();
    }

    /**
     * Returns the thumb's horizontal shift from thumbLeft for this frame, picking the path by
     * state minus previousState and moving along it as delta, the eased closeProgress, falls from
     * 1 to 0.
     */
    private float computeThumbOffset(float delta) {
        float position = 0;
        // Example: after a tap on an off switch the default listener leaves previousState
        // OFF_PRESS and state ON_INIT, a difference of 2; with thumbLeft 0 and thumbRightLimit 48,
        // delta 1 gives 0, delta 0.0625 gives 45 and delta 0 gives 48.
        switch (state - previousState) {
            case 3:
                // STATE_OFF_INIT -> STATE_ON_INIT
                position = thumbRightLimit - (thumbRightLimit - thumbLeft) * delta;
                break;
            case 2:
                if (state == STATE_ON_INIT) {
                    // STATE_OFF_PRESS -> STATE_ON_INIT
                    position = thumbRightLimit - (thumbRightLimit - thumbLeft) * delta;
                } else if (state == STATE_ON_INIT) {
                    position = thumbMidRight - (thumbMidRight - thumbLeft) * delta;
                }
                break;
            case 1:
                if (state == STATE_OFF_PRESS) {
                    // STATE_OFF_INIT -> STATE_OFF_PRESS
                    position = thumbLeft;
                } else if (state == STATE_ON_INIT) {
                    // STATE_ON_PRESS -> STATE_ON_INIT
                    position = thumbRightLimit - (thumbRightLimit - thumbMidRight) * delta;
                }
                break;
            case -1:
                if (state == STATE_ON_PRESS) {
                    // STATE_ON_INIT -> STATE_ON_PRESS
                    position = thumbMidRight + (thumbRightLimit - thumbMidRight) * delta;
                } else if (state == STATE_OFF_INIT) {
                    // STATE_OFF_PRESS -> STATE_OFF_INIT
                    position = thumbLeft;
                }
                break;
            case -2:
                if (state == STATE_OFF_INIT) {
                    // STATE_ON_PRESS -> STATE_OFF_INIT
                    position = thumbLeft + (thumbMidRight - thumbLeft) * delta;
                } else if (state == STATE_OFF_PRESS) {
                    // STATE_ON_INIT -> STATE_OFF_PRESS
                    position = thumbMidLeft + (thumbRightLimit - thumbMidLeft) * delta;
                }
                break;
            case -3:
                // STATE_ON_INIT -> STATE_OFF_INIT
                position = thumbLeft + (thumbRightLimit - thumbLeft) * delta;
                break;
            // Reached for a difference of 0; only resting states get a position here, and for a
            // press state position stays 0.
            default:
                if (state == STATE_OFF_INIT) {
                    position = thumbLeft;
                } else if (state == STATE_ON_INIT) {
                    position = thumbRightLimit;
                }
                break;
        }
        // Relative to thumbLeft because the thumb path is built at the rest position and onDraw
        // applies this as a canvas translation.
        return position - thumbLeft;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (laidOut) {
            // Set on each frame because paint.reset() at the end of the previous frame clears it.
            paint.setAntiAlias(true);
            boolean isOn = state == STATE_ON_INIT || state == STATE_ON_PRESS;

            paint.setStyle(Paint.Style.FILL);
            // Full track in the on colour or light grey; the white inner track drawn next covers
            // all but its rim.
            paint.setColor(isOn ? colorStart : 0xffe3e3e3);
            canvas.drawPath(trackPath, paint);

            //计算动画进度
            openProgress = openProgress - animStep > 0 ? openProgress - animStep : 0f;
            closeProgress = closeProgress - animStep > 0 ? closeProgress - animStep : 0f;
            //动画缓入
            float openValue = interpolator.getInterpolation(openProgress);
            float closeValue = interpolator.getInterpolation(closeProgress);

            // aF scales the white inner track: at rest it is 0 when on, hiding it so the coloured
            // track shows, and scaleFactor when off, leaving a grey rim.
            float aF = isOn ? openValue : (1 - openValue);
            aF = aF * scaleFactor;
            float dF = isOn ? (1 - openValue) : openValue;
            // dF moves the scale pivot right while turning on, up to trackRight - centerX -
            // thumbRadius (112 - 56 - 30.4 = 25.6 px), so the white area shrinks toward the right
            // end; turning off runs the same path in reverse.
            dF = dF * (trackRight - centerX - thumbRadius);
            canvas.save();
            canvas.scale(aF, aF, centerX + dF, centerY);
            paint.setColor(0xffffffff);
            canvas.drawPath(trackPath, paint);
            canvas.restore();

            canvas.save();
            // The thumb's position and stretch are driven by closeValue, not openValue.
            float offset = computeThumbOffset(closeValue);
            canvas.translate(offset, shadowOffset);
            // In a press state the thumb widens as closeValue falls; in a resting state it narrows
            // back to a circle.
            float thumbScale = state == STATE_ON_PRESS || state == STATE_OFF_PRESS ?
                    1f - closeValue : closeValue;
            buildThumbPath(thumbScale);
            // The shadow is the thumb path drawn one shadowOffset lower with the radial gradient,
            // which the canvas translation carries along with the thumb.
            if (shadowEnabled) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xff333333);
                paint.setShader(shadowGradient);
                canvas.drawPath(thumbPath, paint);
                paint.setShader(null);
            }
            // Back to the track's vertical position, then a 0.98 scale about (thumbSize / 2,
            // thumbSize / 2) before the white fill and the outline, drawn at half strokeWidth in
            // the end colour or grey.
            canvas.translate(0, -shadowOffset);
            //缩放游标
            canvas.scale(0.98f, 0.98f, thumbSize / 2f, thumbSize / 2f);
            //游标背景
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xffffffff);
            canvas.drawPath(thumbPath, paint);
            //游标描边
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth * 0.5f);
            paint.setColor(isOn ? colorEnd : 0xffbfbfbf);
            canvas.drawPath(thumbPath, paint);
            canvas.restore();
            // Returns the paint to defaults so no shader, style or stroke width carries into the
            // next frame.
            paint.reset();

            // Keeps redrawing until both progress values reach 0; this loop is what advances the
            // animation.
            if (openProgress > 0 || closeProgress > 0)
                invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taps are ignored in a press state and while both openProgress and closeProgress are
        // above 0, that is, in the middle of a transition that changed the track colour.
        if ((state == STATE_ON_INIT || state == STATE_OFF_INIT) && openProgress * closeProgress == 0f) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Consuming DOWN makes the UP of the same gesture arrive here.
                    return true;
                case MotionEvent.ACTION_UP:
                    previousState = state;
                    // closeProgress restarts before the press state is entered so the thumb
                    // stretch animates; openProgress is left for animateToState.
                    closeProgress = 1f;
                    if (state == STATE_OFF_INIT) {
                        setState(STATE_OFF_PRESS);
                        // The listener runs while the view is still in OFF_PRESS and isOpened
                        // still returns false; the default listener then animates to ON_INIT.
                        stateListener.onOpened(SwitchView.this);
                    } else if (state == STATE_ON_INIT) {
                        setState(STATE_ON_PRESS);
                        stateListener.onClosed(SwitchView.this);
                    }
                    // The stored click listener is called directly on each accepted tap, after the
                    // state listener.
                    if (clickListener != null)
                        clickListener.onClick(this);
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Kept in a field so onTouchEvent can call it on each accepted tap.
        super.setOnClickListener(listener);
        clickListener = listener;
    }

    /**
     * 设置状态监听
     */
    public void setOnStateChangedListener(SwitchStateListener onStateChangedListener) {
        // Null is rejected because onTouchEvent calls stateListener without a check.
        if (onStateChangedListener == null)
            throw new IllegalArgumentException("empty listener");
        stateListener = onStateChangedListener;
    }

    /**
     * Callback to return switch state.
     */
    public static interface SwitchStateListener {
        /**
         * Called after a tap on an off switch while the view is in OFF_PRESS; onClosed is the same
         * for an on switch in ON_PRESS.
         */
        void onOpened(SwitchView switchView);

        void onClosed(SwitchView switchView);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Only opened is saved; press states and animation progress are not.
        final Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.opened = opened;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        final SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        opened = ss.opened;
        // Restores a resting state directly, with no transition started here.
        this.state = opened ? STATE_ON_INIT : STATE_OFF_INIT;
        invalidate();
    }

    static final class SavedState extends BaseSavedState {
        private boolean opened;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Reads in the order writeToParcel writes: the parent state first, then opened as 1 or
            // 0.
            opened = in.readInt() == 1;
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(opened ? 1 : 0);
        }
    }
}
