/*
 * Animates a page-fold transition from an outgoing node to an optional incoming node. Each node is
 * drawn into its own frame buffer through a one-cell NodeGrid, and each grid's afterDraw hook
 * hands the resulting texture to two FoldPage nodes that each show one half of that image.
 * updateFrame(t) turns one half of each node about the vertical centre line, so the outgoing half
 * and the incoming half act as the two faces of one turning leaf. Background-textured pages follow
 * that leaf as a tinted layer. Pages, buffers and grids are kept between runs and rebuilt only
 * when the outgoing node's size changes.
 */
package com.milarix.uiengine.barrels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.NumberUtils;
import com.badlogic.gdx.utils.Pools;
import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.graphics.Batch;
import com.milarix.uiengine.grid.NodeGrid;
import com.milarix.uiengine.math.MatrixUtils;
import com.milarix.uiengine.nodes.Director;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.utils.ShaderException;

import java.nio.Buffer;

/**
 * The lifecycle is start, then updateFrame once per frame, then finish or stop; dispose frees what
 * the transition owns. updateFrame, finish and stop index the pages array directly, so each of
 * them needs start to have run first.
 */
public class FoldTransition extends NodeTransition implements com.badlogic.gdx.utils.Disposable {
    /**
     * Eight slots: 0/1 are the right/left halves of the outgoing image, 2/3 the right/left halves
     * of the incoming image, 4/5 background pages for the outgoing halves and 6/7 for the incoming
     * halves. Slots 2, 3, 6 and 7 stay null when there is no incoming node.
     */
    private FoldPage[] pages;

    /**
     * Loaded once in the constructor and shared by pages 4 to 7. The pages only hold a reference
     * to it, so dispose below is its only release.
     */
    private Texture backgroundTexture;

    /**
     * Render targets for the two grids. Both are sized from the outgoing node, and inBuffer exists
     * only while there is an incoming node.
     */
    private FrameBuffer outBuffer;
    private FrameBuffer inBuffer;

    /**
     * Polls input on every action update so that a tap or key press can end a skippable transition
     * early through skip().
     */
    protected final Action.ActionListener updateListener = new Action.ActionListener() {
        @Override
        public void onActionUpdate(Action pAction, float progress) {
            // -1: any key
            if (isSkippable() && (Gdx.input.justTouched() || Gdx.input.isKeyPressed(-1))) {
                skip();
            }
        }
    };

    /**
     * One-cell grids that draw each target node into its frame buffer. They are created lazily in
     * start and released in dispose or on a size change.
     */
    private NodeGrid outGrid;
    private NodeGrid inGrid;

    /**
     * The background image is read from the classpath, so it must be packaged with the library.
     */
    public FoldTransition() {
        setUpdateListener(updateListener);
        backgroundTexture = new Texture(Gdx.files.classpath("com/milarix/uiengine/resource/foldeffect_bg.png"));
    }

    /**
     * Releases the pages first, then the grids, then the frame buffers the grids drew into, then
     * the background texture, and nulls each field so a second call does nothing.
     */
    @Override
    public void dispose() {
        if (pages != null) {
            removePages(pages);
        }
        if (outGrid != null) {
            outGrid.release();
            outGrid = null;
        }
        if (inGrid != null) {
            inGrid.release();
            inGrid = null;
        }
        if (outBuffer != null) {
            outBuffer.dispose();
            outBuffer = null;
        }
        if (inBuffer != null) {
            inBuffer.dispose();
            inBuffer = null;
        }
        if (backgroundTexture != null) {
            backgroundTexture.dispose();
            backgroundTexture = null;
        }
        super.dispose();
    }

    /**
     * Detaches, disposes and nulls every non-null page in place. The array itself is kept, and
     * callers that want a rebuild set the field to null afterwards.
     */
    private void removePages(FoldPage[] pPages) {
        for (int i = 0; i < pPages.length; i++) {
            if (pPages[i] != null) {
                pPages[i].removeFromParent();
                pPages[i].dispose();
                pPages[i] = null;
            }
        }
    }

    /**
     * Prepares buffers, grids and pages for a run, reusing the ones from an earlier run when
     * possible. It reads outgoingTargetNode, incomingTargetNode and center from the base class
     * after super.start.
     */
    @Override
    public void start(Node outTarget, Node inTarget) {
        Director.transitionRunning = true;
        // Passing the same node for both targets is treated as having no incoming node, so only
        // the outgoing node folds.
        if (outTarget == inTarget) {
            inTarget = null;
        }
        super.start(outTarget, inTarget);

        // Pages left from a previous run are reused. Their running actions are stopped so that old
        // animations do not fight the new run.
        if (pages != null) {
            for (int i = 0; i < pages.length; i++) {
                if (pages[i] != null) {
                    pages[i].stopAllActions();
                }
            }
            // Only page 0 is compared with the outgoing node. On any size mismatch every grid,
            // buffer and page is dropped so that all of them are rebuilt below at the new size.
            boolean sizeChanged = pages[0].getHeight() != outgoingTargetNode.getHeight()
                    || pages[0].getWidth() != outgoingTargetNode.getWidth();

            if (sizeChanged) {
                if (outGrid != null) {
                    outGrid.release();
                    outGrid = null;
                }
                if (inGrid != null) {
                    inGrid.release();
                    inGrid = null;
                }
                if (outBuffer != null) {
                    outBuffer.dispose();
                    outBuffer = null;
                }
                if (inBuffer != null) {
                    inBuffer.dispose();
                    inBuffer = null;
                }
                removePages(pages);
                pages = null;
            }
        }

        float targetWidth = outgoingTargetNode.getWidth();
        float targetHeight = outgoingTargetNode.getHeight();

        // Pixel sizes are rounded up so the buffer covers a fractional node; for example, a 800.4
        // x 600 node gets an 801 x 600 buffer.
        if (outBuffer == null) {
            outBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, (int) Math.ceil(targetWidth), (int) Math.ceil(targetHeight), false);
        }

        if (inBuffer == null && inTarget != null) {
            inBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, (int) Math.ceil(targetWidth), (int) Math.ceil(targetHeight), false);
        }

        if (outGrid == null) {
            // After the node has been drawn into outBuffer, its texture is pushed to pages 0 and
            // 1. This keeps both outgoing halves showing the latest frame of the outgoing node.
            outGrid = new NodeGrid(outTarget, 1, 1, false, outBuffer) {
                @Override
                public void afterDraw(Node target) {
                    super.afterDraw(target);
                    if (pages != null) {
                        if (pages[0] != null) {
                            pages[0].setTexture(getTexture());
                        }
                        if (pages[1] != null) {
                            pages[1].setTexture(getTexture());
                        }
                    }
                }
            };
            outGrid.initialize();
        }

        if (inGrid == null && inTarget != null) {
            // Same as the outgoing grid, but it feeds pages 2 and 3 from inBuffer.
            inGrid = new NodeGrid(inTarget, 1, 1, false, inBuffer) {
                @Override
                public void afterDraw(Node target) {
                    super.afterDraw(target);
                    if (pages != null) {
                        if (pages[2] != null) {
                            pages[2].setTexture(getTexture());
                        }
                        if (pages[3] != null) {
                            pages[3].setTexture(getTexture());
                        }
                    }
                }
            };
            inGrid.initialize();
        }

        // The grid is attached only when it differs from the one already set, and then it is
        // activated so the node draws through it.
        if (outTarget.getGrid() != outGrid) {
            outTarget.setGrid(outGrid);
        }
        outTarget.getGrid().setActive(true);

        if (inTarget != null && inTarget != outTarget) {
            if (inTarget.getGrid() != inGrid) {
                inTarget.setGrid(inGrid);
            }
            inTarget.getGrid().setActive(true);
        }

        // On a first run, or after a size change, all eight slots are built. Even slots take side
        // 0 (the right half) and odd slots side 1 (the left half).
        if (pages == null) {
            pages = new FoldPage[8];
            pages[0] = new FoldPage(outgoingTargetNode.getWidth(), outgoingTargetNode.getHeight(), 0.0f, 0);
            pages[1] = new FoldPage(outgoingTargetNode.getWidth(), outgoingTargetNode.getHeight(), 0.0f, 1);

            if (incomingTargetNode != null) {
                pages[2] = new FoldPage(incomingTargetNode.getWidth(), incomingTargetNode.getHeight(), 0.0f, 0);
                pages[3] = new FoldPage(incomingTargetNode.getWidth(), incomingTargetNode.getHeight(), 0.0f, 1);
            }

            pages[4] = new FoldPage(outgoingTargetNode.getWidth(), outgoingTargetNode.getHeight(), 0.0f, 0);
            pages[5] = new FoldPage(outgoingTargetNode.getWidth(), outgoingTargetNode.getHeight(), 0.0f, 1);

            if (incomingTargetNode != null) {
                pages[6] = new FoldPage(incomingTargetNode.getWidth(), incomingTargetNode.getHeight(), 0.0f, 0);
                pages[7] = new FoldPage(incomingTargetNode.getWidth(), incomingTargetNode.getHeight(), 0.0f, 1);
            }

        } else {
            // On reuse, the incoming pages are created or disposed to match whether this run has
            // an incoming node. Slots 2, 3, 6 and 7 always change together.
            if (incomingTargetNode != null) {
                if (pages[2] == null) {
                    pages[2] = new FoldPage(incomingTargetNode.getWidth(), incomingTargetNode.getHeight(), 0.0f, 0);
                    pages[3] = new FoldPage(incomingTargetNode.getWidth(), incomingTargetNode.getHeight(), 0.0f, 1);
                    pages[6] = new FoldPage(incomingTargetNode.getWidth(), incomingTargetNode.getHeight(), 0.0f, 0);
                    pages[7] = new FoldPage(incomingTargetNode.getWidth(), incomingTargetNode.getHeight(), 0.0f, 1);
                }
            } else {
                if (pages[2] != null) {
                    pages[2].removeFromParent();
                    pages[2].dispose();
                    pages[2] = null;
                }

                if (pages[3] != null) {
                    pages[3].removeFromParent();
                    pages[3].dispose();
                    pages[3] = null;
                }

                if (pages[6] != null) {
                    pages[6].removeFromParent();
                    pages[6].dispose();
                    pages[6] = null;
                }

                if (pages[7] != null) {
                    pages[7].removeFromParent();
                    pages[7].dispose();
                    pages[7] = null;
                }
            }

            // Every page is detached here so that the loop below can add it to the current parent
            // without adding it twice.
            for (int i = 0; i < pages.length; i++) {
                if (pages[i] != null) {
                    pages[i].removeFromParent();
                }
            }
        }

        // Pages copy the outgoing node's anchor settings and are added under its parent at
        // Integer.MAX_VALUE, so they draw above the sibling nodes.
        for (int i = 0; i < pages.length; i++) {
            if (pages[i] != null) {
                pages[i].setVisible(true);
                pages[i].setColor(Color.WHITE);
                pages[i].ignoreAnchorPointForPosition(outgoingTargetNode.isIgnoreAnchorPointForPosition());
                pages[i].setAnchorPoint(outgoingTargetNode.getAnchorPointX(), outgoingTargetNode.getAnchorPointY());
                // Placing z at minus originZ offsets the page's own depth origin. With the zero
                // thickness used here, that keeps the page in the scene's plane.
                pages[i].setPosition(center.x, center.y, -pages[i].getOriginZ());
                outgoingTargetNode.getParentNode().addChild(pages[i], Integer.MAX_VALUE);
            }
        }

        // Background pages have no grid feeding them, so their texture is set directly.
        pages[4].setTexture(backgroundTexture);
        pages[5].setTexture(backgroundTexture);

        if (pages[6] != null) {
            pages[6].setTexture(backgroundTexture);
        }

        if (pages[7] != null) {
            pages[7].setTexture(backgroundTexture);
        }
    }

    /**
     * Clears the transition flag and detaches the grids so the nodes draw normally again. It then
     * hides all the pages and detaches them.
     */
    @Override
    public void finish() {
        Director.transitionRunning = false;
        Node outgoingTarget = outgoingTargetNode;
        Node incommingTarget = incomingTargetNode;

        outgoingTarget.setGrid(null);
        if (incommingTarget != null) {
            incommingTarget.setGrid(null);
        }

        for (int i = 0; i < pages.length; i++) {
            if (pages[i] != null) {
                pages[i].setVisible(false);
            }
        }

        // Every non-null page was hidden by the loop above, so this loop detaches all of them. The
        // pages stay in the array for reuse.
        for (int i = 0; i < pages.length; i++) {
            if (pages[i] != null && !pages[i].isVisible()) {
                pages[i].removeFromParent();
            }
        }

        super.finish();
    }

    /**
     * Detaches the grids and pages like finish, but leaves the pages' visibility alone and does
     * not touch Director.transitionRunning.
     */
    @Override
    public void stop() {
        outgoingTargetNode.setGrid(null);
        if (incomingTargetNode != null) {
            incomingTargetNode.setGrid(null);
        }

        for (int i = 0; i < pages.length; i++) {
            if (pages[i] != null) {
                pages[i].removeFromParent();
            }
        }
        super.stop();
    }

    /**
     * t is signed. A positive t turns the left halves, a negative t turns the right halves, and
     * zero shows the outgoing node flat. Only abs(t) drives the alpha and the shading.
     */
    @Override
    public void updateFrame(float t) {
        // Each frame, every page's 3D visual transform is first reset to a plain zero translation,
        // so the rotateYVisual3D calls below are applied from that flat starting pose.
        pages[0].setToTranslationVisual3D(0, 0, 0);
        pages[1].setToTranslationVisual3D(0, 0, 0);
        pages[4].setToTranslationVisual3D(0, 0, 0);
        pages[5].setToTranslationVisual3D(0, 0, 0);

        if (incomingTargetNode != null) {
            pages[2].setToTranslationVisual3D(0, 0, 0);
            pages[3].setToTranslationVisual3D(0, 0, 0);
            pages[6].setToTranslationVisual3D(0, 0, 0);
            pages[7].setToTranslationVisual3D(0, 0, 0);
        }

        //update dark and global alpha.
        float abst = Math.abs(t);
        // tempdarkf is a tent that peaks when abs(t) is 0.5, eased by a sine. For abs(t) = 0.25: 1
        // - |0.5 - 1| = 0.5, and sin(0.5·π/2) ≈ 0.707, so bgAlpha ≈ 0.212 and darkness ≈ 0.576.
        // For abs(t) = 0.5, bgAlpha = 0.3 and darkness = 0.4.
        float tempdarkf = 1 - Math.abs(2 * abst - 1);
        tempdarkf = (float) Math.sin(tempdarkf * Math.PI / 2);
        float bgAlpha = tempdarkf * 0.3f;

        float outAlpha = 1.0f;
        float inAlpha = 1.0f;

        // The incoming flat half fades in during the first half of the run and the outgoing flat
        // half fades out during the second. For example, abs(t) = 0.25 gives inAlpha 0.5, and
        // abs(t) = 0.75 gives outAlpha 0.5.
        if (abst < 0.5f) {
            outAlpha = 1.0f;
            inAlpha = abst * 2.0f;
        } else {
            outAlpha = 1.0f - (abst - 0.5f) * 2.0f;
            inAlpha = 1.0f;
        }

        float darkness = 1 - 0.6f * tempdarkf;
        // z-order 0 is the flat half, 1 the tinted background leaf and 2 the turning leaf. Pages 4
        // and 7 are hidden because their halves do not turn in this direction.
        if (t > 0) {
            pages[4].setVisible(false);
            pages[5].setVisible(true);

            pages[0].rotateYVisual3D(0);
            // Page 1 turns 0 to 180 degrees while page 2 turns 180 to 360, so they stay back to
            // back as one leaf. At t = 0.5 they are at 90 and 270, edge-on, and FoldPage.isFacing
            // draws only the face toward the camera.
            pages[1].rotateYVisual3D(180 * t);
            pages[5].rotateYVisual3D(180 * t);

            pages[0].setColor(1.0f, 1.0f, 1.0f, outAlpha);
            pages[1].setColor(darkness, darkness, darkness, 1.0f);
            pages[5].setColor(darkness, darkness, darkness, bgAlpha);

            pages[0].setZOrder(0);
            pages[1].setZOrder(2);
            pages[5].setZOrder(1);

            if (incomingTargetNode != null) {
                pages[6].setVisible(true);
                pages[7].setVisible(false);

                // Page 6 follows page 2 exactly, so the tinted background layer moves with the
                // incoming face of the leaf.
                pages[2].rotateYVisual3D(180 + 180 * t);
                pages[3].rotateYVisual3D(0);
                pages[6].rotateYVisual3D(180 + 180 * t);

                pages[2].setColor(darkness, darkness, darkness, 1f);
                pages[3].setColor(1.0f, 1.0f, 1.0f, inAlpha);
                pages[6].setColor(darkness, darkness, darkness, bgAlpha);

                pages[2].setZOrder(2);
                pages[3].setZOrder(0);
                pages[6].setZOrder(1);
            }
        }

        // Mirror of the positive case. The right halves turn through negative angles: page 0 goes
        // 0 to -180 and page 3 goes -180 to -360. Pages 5 and 6 are hidden.
        if (t < 0) {
            pages[4].setVisible(true);
            pages[5].setVisible(false);

            pages[0].rotateYVisual3D(180 * t);
            pages[1].rotateYVisual3D(0);
            pages[4].rotateYVisual3D(180 * t);

            pages[0].setColor(darkness, darkness, darkness, 1.0f);
            pages[1].setColor(1.0f, 1.0f, 1.0f, outAlpha);
            pages[4].setColor(darkness, darkness, darkness, bgAlpha);

            pages[0].setZOrder(2);
            pages[1].setZOrder(0);
            pages[4].setZOrder(1);

            if (incomingTargetNode != null) {
                pages[6].setVisible(false);
                pages[7].setVisible(true);

                pages[2].rotateYVisual3D(0);
                pages[3].rotateYVisual3D(180 * t - 180);
                pages[7].rotateYVisual3D(180 * t - 180);

                pages[2].setColor(1.0f, 1.0f, 1.0f, inAlpha);
                pages[3].setColor(darkness, darkness, darkness, 1.0f);
                pages[7].setColor(darkness, darkness, darkness, bgAlpha);

                pages[2].setZOrder(0);
                pages[3].setZOrder(2);
                pages[7].setZOrder(1);
            }
        }

        // At t = 0, only the outgoing node shows. Its halves are flat and opaque, and the incoming
        // halves are left in place but with alpha 0.
        if (0 == t) {
            pages[4].setVisible(false);
            pages[5].setVisible(false);

            pages[0].rotateYVisual3D(0);
            pages[1].rotateYVisual3D(0);

            pages[0].setZOrder(1);
            pages[1].setZOrder(1);

            pages[0].setColor(1.0f, 1.0f, 1.0f, 1.0f);
            pages[1].setColor(1.0f, 1.0f, 1.0f, 1.0f);

            if (incomingTargetNode != null) {
                pages[6].setVisible(false);
                pages[7].setVisible(false);

                pages[2].rotateYVisual3D(0);
                pages[3].rotateYVisual3D(0);

                pages[2].setZOrder(0);
                pages[3].setZOrder(0);

                pages[2].setColor(1.0f, 1.0f, 1.0f, 0.0f);
                pages[3].setColor(1.0f, 1.0f, 1.0f, 0.0f);
            }
        }
        super.updateFrame(t);
    }

    /**
     * The transition is drawn with blending over the scene, so it reports itself as not opaque.
     */
    @Override
    public boolean isOpaque() {
        return false;
    }

    /**
     * For each page that still has running actions, it detaches both grids and removes that page
     * from its parent. Pages with no running actions are left where they are.
     */
    public void skip() {
        if (pages != null) {
            for (int i = 0; i < pages.length; i++) {
                if (pages[i] != null && pages[i].getNumberOfRunningActions() > 0) {
                    outgoingTargetNode.setGrid(null);
                    if (incomingTargetNode != null) {
                        incomingTargetNode.setGrid(null);
                    }
                    pages[i].removeFromParent();
                }
            }
        }
    }

    /**
     * Draws one half of a textured quad as a small mesh with its own shader. It skips drawing when
     * the quad faces away from the camera, so two pages can be placed back to back.
     */
    public static class FoldPage extends Node {
        /**
         * Selects which four of the eight built vertices a page uses. Side 0 takes the right half
         * (x from 0 to w) and side 1 takes the left half (x from -w to 0).
         */
        private final static int[][] SIDE_INDICES = new int[][]{{0, 1, 2, 3}, {4, 5, 6, 7}};
        /**
         * Two triangles, 0-1-2 and 2-3-0, cover the four-vertex half quad.
         */
        private final static short[] INDICES = new short[]{0, 1, 2, 2, 3, 0};
        private final static Matrix4 IDENTITY_MATRIX = new Matrix4();

        private Texture texture;

        /**
         * The default value is overwritten in the constructor; only 0 or 1 is valid as an index
         * into SIDE_INDICES.
         */
        private int side = 1;
        // GL_ONE
        private int srcFunc = 1;
        // GL_ONE_MINUS_SRC_ALPHA
        private int dstFunc = 771;

        /**
         * Reused on each render so that the combined projection matrix is not allocated every
         * frame.
         */
        private final Matrix4 projTrans = new Matrix4();

        private final Vector3[] vertices = new Vector3[8];
        private final Vector2[] uvs = new Vector2[8];
        /**
         * Holds one interleaved buffer of 24 floats: 4 vertices of 6 floats each, laid out as x,
         * y, z, packed color, u, v. Color sits at offsets 3, 9, 15 and 21.
         */
        private final float[][] vertexData = new float[1][];
        private final Mesh[] meshes = new Mesh[1];

        public FoldPage(float width, float height, float thickness, int side) {

            this.side = side;

            // Each page compiles its own shader program; a failed compile throws from the
            // constructor.
            mShaderProgram = PageShader.buildShader();

            for (int i = 0; i < meshes.length; i++) {
                // usages: 1 = position, 4 = packed color, 16 = texture coordinates
                Mesh mesh = new Mesh(Mesh.VertexDataType.VertexArray, false, 4, INDICES.length, new VertexAttribute(1, 3, "a_position"), new VertexAttribute(4, 4, "a_color"), new VertexAttribute(16, 2, "a_texCoord0"));
                // The index buffer position and limit are set so rendering reads exactly the six
                // indices.
                mesh.setIndices(INDICES);
                ((Buffer) mesh.getIndicesBuffer()).position(0);
                ((Buffer) mesh.getIndicesBuffer()).limit(INDICES.length);
                meshes[i] = mesh;
            }

            for (int i = 0; i < vertices.length; i++) {
                vertices[i] = new Vector3();
            }

            for (int i = 0; i < uvs.length; i++) {
                uvs[i] = new Vector2();
            }

            for (int i = 0; i < vertexData.length; i++) {
                vertexData[i] = new float[24]; //pos=3, packed color=1, uv=2, vertex=4.
            }

            // The buffers above are allocated before setColor and setSize, because the color and
            // size hooks below write into vertexData.
            setColor(Color.WHITE);
            setSize(width, height, thickness);
            setAnchorPoint(0.5f, 0.5f, 0.5f);
        }

        public void setTexture(Texture texture) {
            this.texture = texture;
        }

        /**
         * Rebuilds the positions and uvs from the node's current width, height and depth after a
         * size change. The packed color stays where it was.
         */
        private void refreshVertices() {
            buildVertices(getWidth(), getHeight(), getDepth());
        }

        /**
         * Lays out a full quad centred on the origin, as two halves that share the x = 0 edge,
         * with u mapped to match. For width 200, the right half spans x 0 to 100 with u 0.5 to 1.
         */
        private void buildVertices(float width, float height, float depth) {
            int index = 0;
            float w = width * 0.5f;
            float h = height * 0.5f;
            float d = depth * 0.5f;

            Vector3[] original = vertices;
            original[index++].set(w, -h, d);
            original[index++].set(w, h, d);
            original[index++].set(0, h, d);
            original[index++].set(0, -h, d);
            original[index++].set(0, -h, d);
            original[index++].set(0, h, d);
            original[index++].set(-w, h, d);
            original[index++].set(-w, -h, d);

            Vector2[] originaluv = uvs;
            index = 0;
            originaluv[index++].set(1.0f, 0.0f);
            originaluv[index++].set(1.0f, 1.0f);
            originaluv[index++].set(0.5f, 1.0f);
            originaluv[index++].set(0.5f, 0.0f);
            originaluv[index++].set(0.5f, 0.0f);
            originaluv[index++].set(0.5f, 1.0f);
            originaluv[index++].set(0.0f, 1.0f);
            originaluv[index++].set(0.0f, 0.0f);

            //indices{0-3} correspond to the right half plane, indices{4-7} to the left half plane.
            for (int bufferIndex = 0; bufferIndex < vertexData.length; bufferIndex++) {
                // Only the half chosen by side is copied, so each page draws half the texture,
                // split at u = 0.5.
                final int[] idx = SIDE_INDICES[side];
                float[] dest = vertexData[bufferIndex];
                Vector3 src = original[idx[0]];
                Vector2 srcuv = originaluv[idx[0]];
                dest[0] = src.x;
                dest[1] = src.y;
                dest[2] = src.z;
                //skip color.
                dest[4] = srcuv.x;
                dest[5] = srcuv.y;

                src = original[idx[1]];
                srcuv = originaluv[idx[1]];
                dest[6] = src.x;
                dest[7] = src.y;
                dest[8] = src.z;
                //skip color.
                dest[10] = srcuv.x;
                dest[11] = srcuv.y;

                src = original[idx[2]];
                srcuv = originaluv[idx[2]];
                dest[12] = src.x;
                dest[13] = src.y;
                dest[14] = src.z;
                //skip color.
                dest[16] = srcuv.x;
                dest[17] = srcuv.y;

                src = original[idx[3]];
                srcuv = originaluv[idx[3]];
                dest[18] = src.x;
                dest[19] = src.y;
                dest[20] = src.z;
                //skip color.
                dest[22] = srcuv.x;
                dest[23] = srcuv.y;
            }
        }

        /**
         * Frees the meshes and drops the vertex data. The texture reference is only cleared,
         * because the texture belongs to a grid or to the transition.
         */
        @Override
        public void dispose() {
            super.dispose();
            for (int i = 0; i < meshes.length; i++) {
                if (meshes[i] != null) {
                    meshes[i].dispose();
                    meshes[i] = null;
                }
            }
            for (int i = 0; i < vertices.length; i++) {
                vertices[i] = null;
            }
            for (int i = 0; i < vertexData.length; i++) {
                vertexData[i] = null;
            }

            texture = null;
        }

        /**
         * Switches from the batch to raw mesh drawing. The batch is ended first so its pending
         * sprites flush before the GL state changes, and it is restarted at the end so later
         * siblings draw normally.
         */
        @Override
        public void onRender(Batch spriteBatch) {
            spriteBatch.end();

            Matrix4 combinedMatrix = spriteBatch.getCombinedMatrix();
            // 5888 = GL_MODELVIEW
            Matrix4 transformMatrix = MatrixUtils.getMatrix(5888, IDENTITY_MATRIX);
            // The model-view matrix from MatrixUtils is shifted by the page's origin, so the
            // centred quad is placed at the node's origin.
            transformMatrix.translate(getOriginX(), getOriginY(), mOriginZ);

            // The batch's combined matrix times the shifted model-view matrix gives the full
            // vertex transform that the shader uses.
            projTrans.set(combinedMatrix).mul(transformMatrix);

            mShaderProgram.begin();
            mShaderProgram.setUniformMatrix("u_projTrans", projTrans);
            mShaderProgram.setUniformi("u_texture", 0);

            GL20 gl = Gdx.graphics.getGL20();
            // 3042 = GL_BLEND
            gl.glEnable(3042);
            // Source ONE with ONE_MINUS_SRC_ALPHA expects premultiplied color, which is what
            // updateVertexColor writes.
            gl.glBlendFunc(srcFunc, dstFunc);

            for (int i = 0; i < vertexData.length; i++) {
                // The face test uses the same model-view matrix as the drawing, and a page with no
                // texture yet is skipped.
                if (isFacing(vertexData[i], transformMatrix) && texture != null) {
                    texture.bind();
                    Mesh mesh = meshes[0];
                    mesh.setVertices(vertexData[i]);
                    // 4 = GL_TRIANGLES
                    mesh.render(mShaderProgram, 4, 0, 6);
                }
            }

            gl.glDisable(3042);
            mShaderProgram.end();
            spriteBatch.begin();
        }

        /**
         * Any change to the displayed color or opacity is copied into the packed vertex color.
         */
        @Override
        protected void updateDisplayedColor(Color parentColor) {
            super.updateDisplayedColor(parentColor);
            updateVertexColor();
        }

        @Override
        protected void updateDisplayedOpacity(float parentOpacity) {
            super.updateDisplayedOpacity(parentOpacity);
            updateVertexColor();
        }

        /**
         * Positions and uvs are rebuilt whenever the node's size changes.
         */
        @Override
        protected void sizeChanged() {
            super.sizeChanged();
            refreshVertices();
        }

        /**
         * Premultiplies rgb by alpha and packs the result as ABGR bytes. For gray 0.4 at alpha 1,
         * each channel is (int)(255·0.4) = 102. For white at alpha 0.5, every byte is (int)127.5 =
         * 127.
         */
        private void updateVertexColor() {
            int index = 0;
            float red = mDisplayedColor.r;
            float green = mDisplayedColor.g;
            float blue = mDisplayedColor.b;
            float alpha = mDisplayedColor.a;
            red *= alpha;
            green *= alpha;
            blue *= alpha;
            int intBits = (int) (255 * alpha) << 24 | (int) (255 * blue) << 16 | (int) (255 * green) << 8 | (int) (255 * red);
            float color = NumberUtils.intToFloatColor(intBits);
            for (; index < vertexData.length; index++) {
                float[] vertices = vertexData[index];
                vertices[3] = color;
                vertices[9] = color;
                vertices[15] = color;
                vertices[21] = color;
            }
        }

        /**
         * Builds the face normal from the first three transformed vertices as (v1 - v0) × (v2 -
         * v0). The face counts as facing when that normal has a positive dot product with the
         * vector from v0 to the camera. The temporary vectors come from Pools and are returned
         * before exiting.
         */
        private boolean isFacing(float[] vertices, Matrix4 transformMatrix) {
            boolean result = false;
            Vector3 v0 = Pools.obtain(Vector3.class).set(vertices[0], vertices[1], vertices[2]).mul(transformMatrix);
            Vector3 v1 = Pools.obtain(Vector3.class).set(vertices[6], vertices[7], vertices[8]).mul(transformMatrix);
            Vector3 v2 = Pools.obtain(Vector3.class).set(vertices[12], vertices[13], vertices[14]).mul(transformMatrix);
            Vector3 eye = Pools.obtain(Vector3.class).set(Director.getInstance().getCamera().position).sub(v0);
            Vector3 v = Pools.obtain(Vector3.class).set(v2).sub(v0).nor();
            Vector3 u = Pools.obtain(Vector3.class).set(v1).sub(v0).nor().crs(v);

            //if u x v direction is the same as eye's direction, then u x v dot eye > 0 ,otherwise they are anti-parallel. so we return false.
            if (u.dot(eye) <= 0) {
                result = true;
            }
            Pools.free(v0);
            Pools.free(v1);
            Pools.free(v2);
            Pools.free(eye);
            Pools.free(v);
            Pools.free(u);
            return !result;
        }

        /**
         * Passes the vertex color and uv through unchanged and multiplies the texture sample by
         * the color.
         */
        static final class PageShader {
            static String VERTEX_SOURCE = "attribute vec4 a_position;\n" +
                    "attribute vec4 a_color;\n" +
                    "attribute vec2 a_texCoord0;\n" +
                    "uniform mat4 u_projTrans;\n" +
                    "varying vec4 v_color;\n" +
                    "varying vec2 v_texCoords;\n" +
                    "\n" +
                    "void main()\n" +
                    "{\n" +
                    "   v_color = a_color;\n" +
                    "   v_texCoords = a_texCoord0;\n" +
                    "   gl_Position =  u_projTrans * a_position;\n" +
                    "}\n";

            public static String FRAGMENT_SOURCE = "#ifdef GL_ES\n" +
                    "#define LOWP lowp\n" +
                    "precision mediump float;\n" +
                    "#else\n" +
                    "#define LOWP \n" +
                    "#endif\n" +
                    "varying LOWP vec4 v_color;\n" +
                    "varying vec2 v_texCoords;\n" +
                    "uniform sampler2D u_texture;\n" +
                    "void main()\n" +
                    "{\n" +
                    "  gl_FragColor = v_color * texture2D(u_texture, v_texCoords);\n" +
                    "}";

            /**
             * Compiles the two sources and throws ShaderException with the compile log if
             * compilation fails.
             */
            static ShaderProgram buildShader() {
                ShaderProgram shader = new ShaderProgram(VERTEX_SOURCE,
                        FRAGMENT_SOURCE);
                if (!shader.isCompiled()) {
                    throw new ShaderException("Couldn't compile shader: " + shader.getLog());
                }
                return shader;
            }
        }
    }
}
