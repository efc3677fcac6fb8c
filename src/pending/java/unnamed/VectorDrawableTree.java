/*
 * Holds a vector drawable's tree of groups and paths together with its base size, viewport, root
 * alpha and a map of named targets, and draws that tree onto a canvas. drawGroupTree walks the
 * groups recursively, combining each group's matrix with its parent's, and draws every path scaled
 * from viewport units to the target pixel size, either as a clip or as a filled and stroked shape.
 * The copy constructor copies the group tree into a fresh name map. Scratch paths, the matrix,
 * both paints and the PathMeasure are reused on every draw, so one tree must not be drawn from two
 * threads at once.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Shader;

import java.util.ArrayList;

public final class VectorDrawableTree {
    /**
     * Static and shared by every instance, so it must never be modified.
     */
    public static final Matrix IDENTITY_MATRIX = new Matrix();
    /**
     * Scratch matrix rebuilt for each path: the group transform followed by the viewport-to-pixel
     * scale.
     */
    public final Matrix finalPathMatrix;
    public final VectorGroup rootGroup;
    /**
     * Holds a path's raw geometry, trimmed when needed; renderPath holds the transformed copy that
     * is actually drawn or clipped.
     */
    public final Path path;
    public final Path renderPath;
    public Paint fillPaint;
    public Paint strokePaint;
    /**
     * Created on the first trimmed path and reused afterwards.
     */
    public PathMeasure pathMeasure;
    public float baseWidth;
    public float baseHeight;
    public float viewportWidth;
    public float viewportHeight;
    /**
     * Ranges over 0 to 255 and defaults to 255; drawGroupTree does not apply it.
     */
    public int rootAlpha;
    public String rootName;
    public Boolean isStateful;
    /**
     * Maps names to nodes of this tree; a copy gets its own map, so lookups on the copy reach the
     * copy's nodes.
     */
    public final RootStateMap targetsMap;

    /**
     * For example, 128 gives about 0.502.
     */
    public float getAlpha() {
        return getRootAlpha() / 255.0f;
    }

    public int getRootAlpha() {
        return this.rootAlpha;
    }

    public void setAlpha(float f) {
        // Truncates toward zero without clamping: 0.5 gives 127, and values outside 0 to 1 give
        // alphas outside 0 to 255.
        setRootAlpha((int) (f * 255));
    }

    public void setRootAlpha(int i) {
        this.rootAlpha = i;
    }

    public VectorDrawableTree() {
        this.finalPathMatrix = new Matrix();
        this.baseWidth = 0.0f;
        this.baseHeight = 0.0f;
        this.viewportWidth = 0.0f;
        this.viewportHeight = 0.0f;
        this.rootAlpha = 255;
        this.rootName = null;
        this.isStateful = null;
        this.targetsMap = new RootStateMap(0);
        this.rootGroup = new VectorGroup();
        this.path = new Path();
        this.renderPath = new Path();
    }

    /**
     * The fresh map is handed to the group copy, and the paths are copied through Path's copy
     * constructor; paints and the PathMeasure start null and are created on the first draw.
     */
    public VectorDrawableTree(VectorDrawableTree vectorDrawableTree) {
        Matrix matrix = new Matrix();
        this.finalPathMatrix = matrix;
        this.baseWidth = 0.0f;
        this.baseHeight = 0.0f;
        this.viewportWidth = 0.0f;
        this.viewportHeight = 0.0f;
        this.rootAlpha = 255;
        this.rootName = null;
        this.isStateful = null;
        RootStateMap rootStateMap = new RootStateMap(0);
        this.targetsMap = rootStateMap;
        VectorGroup vectorGroup = new VectorGroup(vectorDrawableTree.rootGroup, rootStateMap);
        this.rootGroup = vectorGroup;
        this.path = new Path(vectorDrawableTree.path);
        this.renderPath = new Path(vectorDrawableTree.renderPath);
        this.baseWidth = vectorDrawableTree.baseWidth;
        this.baseHeight = vectorDrawableTree.baseHeight;
        this.viewportWidth = vectorDrawableTree.viewportWidth;
        this.viewportHeight = vectorDrawableTree.viewportHeight;
        this.rootAlpha = vectorDrawableTree.rootAlpha;
        String str = vectorDrawableTree.rootName;
        this.rootName = str;
        if (str != null) {
            // Registers the root name so that it points at this copy, not at the source tree.
            rootStateMap.put(str, this);
        }
        this.isStateful = vectorDrawableTree.isStateful;
    }

    /**
     * i and i2 are the target width and height in pixels; the matrix passed in is the parent
     * group's accumulated transform.
     */
    public final void drawGroupTree(VectorGroup vectorGroup, Matrix matrix, Canvas canvas, int i, int i2) {
        vectorGroup.matrix.set(matrix);
        // preConcat applies the group's own pivot transform to points first, then the parent's.
        vectorGroup.matrix.preConcat(vectorGroup.pivotMatrix);
        // A clip set by a clip path limits its later siblings and their children inside this
        // group, and restore removes it when the group ends.
        canvas.save();
        ArrayList arrayList = vectorGroup.children;
        for (int i3 = 0; i3 < arrayList.size(); i3++) {
            VectorNode vectorNode = (VectorNode) arrayList.get(i3);
            if (vectorNode instanceof VectorGroup) {
                drawGroupTree((VectorGroup) vectorNode, vectorGroup.matrix, canvas, i, i2);
            } else if (vectorNode instanceof VectorPath) {
                VectorPath vectorPath = (VectorPath) vectorNode;
                float f = this.viewportWidth;
                // Each axis is scaled from viewport to pixels; for example, 48 px over a viewport
                // of 24 gives 2. The smaller of the two scales is later applied to the stroke
                // width.
                float f2 = i / f;
                float f3 = this.viewportHeight;
                float f4 = i2 / f3;
                float min = Math.min(f2, f4);
                Matrix matrix2 = this.finalPathMatrix;
                matrix2.set(vectorGroup.matrix);
                // postScale applies the viewport scale after the group transform, on top of it.
                matrix2.postScale(f2, f4);
                // The unit vectors (0,1) and (1,0) are mapped without translation. |det| divided
                // by the longer mapped vector gives the scale; for a uniform scale of 2 the
                // vectors become (0,2) and (2,0), det is -4, and 4/2 gives 2.
                float[] fArr = {0.0f, 1.0f, 1.0f, 0.0f};
                vectorGroup.matrix.mapVectors(fArr);
                float hypot = (float) Math.hypot(fArr[0], fArr[1]);
                float hypot2 = (float) Math.hypot(fArr[2], fArr[3]);
                float f5 = (fArr[0] * fArr[3]) - (fArr[1] * fArr[2]);
                float max = Math.max(hypot, hypot2);
                // scale factor of the group matrix, used for the stroke width
                float abs = max > 0.0f ? Math.abs(f5) / max : 0.0f;
                // A collapsed transform gives zero, and the path is then skipped entirely, neither
                // drawn nor clipped.
                if (abs != 0.0f) {
                    Path path = this.path;
                    path.reset();
                    PathNode[] pathNodeArr = vectorPath.nodes;
                    // With null nodes the path stays empty.
                    if (pathNodeArr != null) {
                        BuildersKt.nodesToPath(pathNodeArr, path);
                    }
                    Path path2 = this.renderPath;
                    path2.reset();
                    // A clip path intersects the canvas clip and paints nothing; fill type 0 means
                    // WINDING and any other value EVEN_ODD.
                    if (vectorPath instanceof VectorPathAttributes) {
                        path2.setFillType(vectorPath.fillType == 0 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD);
                        path2.addPath(path, matrix2);
                        canvas.clipPath(path2);
                    } else {
                        VectorFullPath vectorFullPath = (VectorFullPath) vectorPath;
                        float f6 = vectorFullPath.trimPathStart;
                        float f7 = vectorFullPath.trimPathEnd;
                        // Trimming happens only when start is not 0 or end is not 1. For start
                        // 0.5, end 1 and offset 0, end wraps to 0, so the segment from 0.5L to L
                        // is taken, followed by an empty segment from 0 to 0.
                        if (f6 != 0.0f || f7 != 1.0f) {
                            float f8 = vectorFullPath.trimPathOffset;
                            float f9 = (f6 + f8) % 1.0f;
                            float f10 = (f7 + f8) % 1.0f;
                            PathMeasure pathMeasure = this.pathMeasure;
                            if (pathMeasure == null) {
                                pathMeasure = new PathMeasure();
                                this.pathMeasure = pathMeasure;
                            }
                            // Lengths are measured on the path's first contour.
                            pathMeasure.setPath(path, false);
                            float length = pathMeasure.getLength();
                            float f11 = f9 * length;
                            float f12 = f10 * length;
                            path.reset();
                            // When the offset pushes the start past the end, two pieces are
                            // joined, from the start to the path's end and from 0 to the end,
                            // wrapping around the path's starting point.
                            if (f11 > f12) {
                                pathMeasure.getSegment(f11, length, path, true);
                                pathMeasure.getSegment(0.0f, f12, path, true);
                            } else {
                                pathMeasure.getSegment(f11, f12, path, true);
                            }
                            path.rLineTo(0.0f, 0.0f);
                        }
                        path2.addPath(path, matrix2);
                        FillStyle fillStyle = vectorFullPath.fillStyle;
                        // Fill is drawn only when there is a shader or a non-zero colour; a colour
                        // of 0 with no shader draws nothing.
                        if (fillStyle.shader != null || fillStyle.color != 0) {
                            if (this.fillPaint == null) {
                                // Flag 1 is ANTI_ALIAS_FLAG; the paint is made once and reused for
                                // later paths.
                                Paint paint = new Paint(1);
                                this.fillPaint = paint;
                                paint.setStyle(Paint.Style.FILL);
                            }
                            Paint paint2 = this.fillPaint;
                            Shader shader = (Shader) fillStyle.shader;
                            if (shader != null) {
                                // The shader gets the same matrix as the path so a gradient
                                // follows the shape; fillAlpha 0.5 rounds to 128.
                                shader.setLocalMatrix(matrix2);
                                paint2.setShader(shader);
                                paint2.setAlpha(Math.round(vectorFullPath.fillAlpha * 255.0f));
                            } else {
                                paint2.setShader(null);
                                paint2.setAlpha(255);
                                // The RGB is kept and alpha becomes the colour's alpha times
                                // fillAlpha, truncated: 255 times 0.5 gives 127.
                                paint2.setColor((fillStyle.color & 16777215) | (((int) (Color.alpha(fillStyle.color) * vectorFullPath.fillAlpha)) << 24));
                            }
                            // The paint is reused, so the colour filter is cleared on every path.
                            paint2.setColorFilter(null);
                            path2.setFillType(vectorFullPath.fillType == 0 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD);
                            canvas.drawPath(path2, paint2);
                        }
                        FillStyle fillStyle2 = vectorFullPath.strokeStyle;
                        if (fillStyle2.shader != null || fillStyle2.color != 0) {
                            if (this.strokePaint == null) {
                                Paint paint3 = new Paint(1);
                                this.strokePaint = paint3;
                                paint3.setStyle(Paint.Style.STROKE);
                            }
                            Paint paint4 = this.strokePaint;
                            Paint.Join join = vectorFullPath.strokeLineJoin;
                            // A null join or cap leaves the paint with whatever an earlier path
                            // set.
                            if (join != null) {
                                paint4.setStrokeJoin(join);
                            }
                            Paint.Cap cap = vectorFullPath.strokeLineCap;
                            if (cap != null) {
                                paint4.setStrokeCap(cap);
                            }
                            paint4.setStrokeMiter(vectorFullPath.strokeMiterLimit);
                            Shader shader2 = (Shader) fillStyle2.shader;
                            if (shader2 != null) {
                                shader2.setLocalMatrix(matrix2);
                                paint4.setShader(shader2);
                                paint4.setAlpha(Math.round(vectorFullPath.strokeAlpha * 255.0f));
                            } else {
                                paint4.setShader(null);
                                paint4.setAlpha(255);
                                paint4.setColor((fillStyle2.color & 16777215) | (((int) (Color.alpha(fillStyle2.color) * vectorFullPath.strokeAlpha)) << 24));
                            }
                            paint4.setColorFilter(null);
                            // The stroke is scaled by the smaller viewport scale times the group
                            // scale; for example, width 2 with scales 2 and 1.5 gives 6.
                            paint4.setStrokeWidth(vectorFullPath.strokeWidth * (min * abs));
                            canvas.drawPath(path2, paint4);
                        }
                    }
                }
            }
        }
        // Undoes the save above, dropping any clips this group added.
        canvas.restore();
    }
}
