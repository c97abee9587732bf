/*
 * Draws a radar chart from four parallel lists kept in step by compareType(): axis names, the
 * first and second group's values and each axis's full mark. onDraw() draws the grid, then the
 * second group's polygon, then the first on top of it, then the names, all with one shared Paint
 * and Path whose style, color and width are set again before each part. Axes start at the top and
 * go clockwise, and nothing is drawn with fewer than three axes. Config holds the sizes and colors
 * and is read on every draw.
 */
package com.fenlanix.hahaertong.widget.radarchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 成长报告的雷达图：每项能力一条轴，画出孩子的得分（第一组）和平均分（第二组）两个多边形
 */
public class RadarChartView extends View {

    /**
     * The four lists share indexes: entry i of each belongs to axis i, and compareType() is the
     * only method that changes them.
     */
    private final List<String> names = new ArrayList<String>();
    private final List<Integer> values = new ArrayList<Integer>();
    private final List<Integer> secondValues = new ArrayList<Integer>();
    private final List<Integer> maxValues = new ArrayList<Integer>();

    /**
     * Replaced whole by setConfig(); its package-private fields are read directly while drawing.
     */
    private Config config = new Config();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public RadarChartView(Context context) {
        super(context);
    }

    public RadarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadarChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 加一项能力；同名的项替换原来的值，所以列表行复用时重复设置不会多出轴
     *
     * @param value       第一组的值
     * @param secondValue 第二组的值
     * @param max         该轴的满分
     */
    public void compareType(String name, int value, int secondValue, int max) {
        int index = names.indexOf(name);
        if (index >= 0) {
            values.set(index, value);
            secondValues.set(index, secondValue);
            maxValues.set(index, max);
        } else {
            names.add(name);
            values.add(value);
            secondValues.add(secondValue);
            maxValues.add(max);
        }
        invalidate();
    }

    /**
     * The given Config object itself is kept, so later set calls on it take effect on the next
     * redraw.
     */
    public void setConfig(Config config) {
        this.config = config;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A lineSize above zero caps the axes at that many of the added names; for example
        // lineSize 5 with 7 names draws the first 5, while 0 uses all names.
        int count = config.lineSize > 0 ? Math.min(config.lineSize, names.size()) : names.size();
        // Fewer than three axes cannot form a polygon, so the view stays empty.
        if (count < 3) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // For a 400 × 300 view with chartWidget 0.8 the radius is 300 / 2 × 0.8 = 120, leaving
        // room for the labels outside it.
        float radius = Math.min(getWidth(), getHeight()) / 2f * config.chartWidget;
        // Angle i × step is measured from straight up: sin gives the x offset and minus cos the y
        // offset, so with 4 axes axis 0 is at the top and axis 1 at the right, going clockwise.
        double step = 2 * Math.PI / count;

        // 网格：maxLevel 层多边形和各条轴
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(config.backgroundColor);
        for (int level = 1; level <= config.maxLevel; level++) {
            // Rings are evenly spaced; with maxLevel 5 and radius 120 they sit at 24, 48, 72, 96
            // and 120.
            float r = radius * level / config.maxLevel;
            path.reset();
            for (int i = 0; i < count; i++) {
                float x = (float) (cx + r * Math.sin(i * step));
                float y = (float) (cy - r * Math.cos(i * step));
                if (i == 0) path.moveTo(x, y);
                else path.lineTo(x, y);
            }
            path.close();
            canvas.drawPath(path, paint);
        }
        for (int i = 0; i < count; i++) {
            float x = (float) (cx + radius * Math.sin(i * step));
            float y = (float) (cy - radius * Math.cos(i * step));
            canvas.drawLine(cx, cy, x, y, paint);
            // Style switches to fill for the end dot and back to stroke for the next axis line.
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x, y, config.pointRadius, paint);
            paint.setStyle(Paint.Style.STROKE);
        }
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, config.centerPointRadius, paint);

        // The second group is drawn first so the first group's polygon lies on top of it.
        drawValues(canvas, secondValues, config.secondFillColor, count, cx, cy, radius, step);
        drawValues(canvas, values, config.fillColor, count, cx, cy, radius, step);

        // 文字放在轴的延长线上（textPosition 倍半径处）
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(config.textColor);
        paint.setTextSize(config.textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < count; i++) {
            // A textPosition of 1.1 with radius 120 puts each name 132 from the center, just
            // outside the outer ring.
            float r = radius * config.textPosition;
            float x = (float) (cx + r * Math.sin(i * step));
            // Subtracting half of ascent plus descent centers the text vertically on the point,
            // since drawText takes the baseline.
            float y = (float) (cy - r * Math.cos(i * step)) - (fm.ascent + fm.descent) / 2;
            canvas.drawText(names.get(i), x, y, paint);
        }
    }

    /**
     * Draws one group as a filled, translucent polygon with a solid outline and a dot at each
     * vertex.
     */
    private void drawValues(Canvas canvas, List<Integer> data, int color, int count,
                            float cx, float cy, float radius, double step) {
        path.reset();
        float[] xs = new float[count];
        float[] ys = new float[count];
        for (int i = 0; i < count; i++) {
            int max = maxValues.get(i);
            // Each value is clamped to its axis's full mark and scaled to the radius: value 3 of
            // max 5 with radius 120 gives 72; a max of zero or less puts the point at the center.
            float r = max > 0 ? radius * Math.min(data.get(i), max) / max : 0;
            xs[i] = (float) (cx + r * Math.sin(i * step));
            ys[i] = (float) (cy - r * Math.cos(i * step));
            if (i == 0) path.moveTo(xs[i], ys[i]);
            else path.lineTo(xs[i], ys[i]);
        }
        path.close();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        // setAlpha after setColor overrides the color's own alpha; 0.2 gives 51 of 255. Alpha goes
        // back to 255 before the outline so the line is opaque.
        paint.setAlpha((int) (255 * config.valueBackgroundAlpha));
        canvas.drawPath(path, paint);
        paint.setAlpha(255);
        paint.setStyle(Paint.Style.STROKE);
        // This stroke width stays on the shared Paint; onDraw sets it back to 1 before the next
        // grid.
        paint.setStrokeWidth(config.valueLineSize);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(xs[i], ys[i], config.valuePointRadius, paint);
        }
    }

    /**
     * 雷达图样式，各 set 方法可连写
     */
    public static class Config {
        int maxLevel = 5;
        float centerPointRadius = 5;
        float chartWidget = 0.8f;
        int fillColor = Color.parseColor("#FF5722");
        int secondFillColor = Color.parseColor("#55B0FF");
        float valueLineSize = 1;
        float valuePointRadius = 5;
        int backgroundColor = Color.GRAY;
        int textColor = Color.DKGRAY;
        float textSize = 24;
        float valueBackgroundAlpha = 0.2f;
        int lineSize = 0;
        float textPosition = 1.1f;
        float pointRadius = 2;

        /** 网格层数 */
        public Config setMaxLevel(int maxLevel) {
            this.maxLevel = maxLevel;
            return this;
        }

        public Config setCenterPointRadius(float centerPointRadius) {
            this.centerPointRadius = centerPointRadius;
            return this;
        }

        /** 图占控件的比例（半径 = 短边的一半 × 该值） */
        public Config setChartWidget(float chartWidget) {
            this.chartWidget = chartWidget;
            return this;
        }

        public Config setFillColor(int fillColor) {
            this.fillColor = fillColor;
            return this;
        }

        public Config setSecondFillColor(int secondFillColor) {
            this.secondFillColor = secondFillColor;
            return this;
        }

        public Config setValueLineSize(float valueLineSize) {
            this.valueLineSize = valueLineSize;
            return this;
        }

        public Config setValuePointRadius(float valuePointRadius) {
            this.valuePointRadius = valuePointRadius;
            return this;
        }

        /** 网格线的颜色 */
        public Config setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Config setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Config setTextSize(float textSize) {
            this.textSize = textSize;
            return this;
        }

        /** 值多边形填充的不透明度 0 - 1 */
        public Config setValueBackgroundAlpha(float valueBackgroundAlpha) {
            this.valueBackgroundAlpha = valueBackgroundAlpha;
            return this;
        }

        /** 轴的条数，0 为按加入的项数 */
        public Config setLineSize(int lineSize) {
            this.lineSize = lineSize;
            return this;
        }

        /** 文字到中心的距离，半径的倍数 */
        public Config setTextPosition(float textPosition) {
            this.textPosition = textPosition;
            return this;
        }

        /** 轴端点的半径 */
        public Config setPointRadius(float pointRadius) {
            this.pointRadius = pointRadius;
            return this;
        }
    }
}
