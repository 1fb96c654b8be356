/*
 * Lays a (gridX + 1) x (gridY + 1) lattice over the node, each vertex holding a position and a
 * texture coordinate into the node's capture, so that moving vertices bends the captured image in
 * 3D. The constructor fills only the arrays in memory. prepare, which both beforeDraw and blit
 * call, lazily makes the frame buffer and the index mesh, and fetches the ClothShader program from
 * ShaderCache, creating it there once; so either call may come first. setVertex changes only the
 * float array, and blit uploads that array on every draw, so a move shows on the next frame.
 */
package com.milarix.uiengine.grid;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.milarix.uiengine.math.MatrixUtils;
import com.milarix.uiengine.nodes.Director;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.shaders.ShaderCache;
import com.milarix.uiengine.shaders.ClothShader;

/**
 * A node's capture drawn as a mesh of gridX x gridY cells, whose (gridX + 1) x (gridY + 1)
 * vertices a transition moves in 3D: getOriginalVertex gives a vertex where the flat node has it,
 * setVertex puts it elsewhere. The vertices are in the node's own space; prepare makes the
 * frame buffer and the mesh, which blit draws with the capture as its texture.
 */
public class Grid3D extends NodeGrid {

	/**
	 * Floats per vertex in vertices: three of position, then two of texture coordinate.
	 */
	private static final int STRIDE = 5;

	/** x, y, z, u, v of each vertex, row by row from the bottom */
	protected final float[] vertices;
	/**
	 * Three floats per vertex, the flat position; z is never written, so it stays 0.
	 */
	private final float[] originalVertices;
	protected Mesh mesh;
	protected ShaderProgram shaderProgram;
	protected final Matrix4 mvpMatrix = new Matrix4();

	public Grid3D(Node target, int gridX, int gridY) {
		super(target, gridX, gridY, true, null);
		int count = (gridX + 1) * (gridY + 1);
		vertices = new float[count * STRIDE];
		originalVertices = new float[count * 3];
		for (int j = 0; j <= gridY; j++) {
			for (int i = 0; i <= gridX; i++) {
				// Vertex (i, j) is number j x (gridX + 1) + i: with gridX 2, vertex (1, 1) is
				// number 4 and its floats start at 20. Its x is width x i / gridX, so on a
				// 300-wide node it is 150, and u and v run from 0 to 1 across the lattice.
				int v = j * (gridX + 1) + i;
				float x = target.getWidth() * i / gridX;
				float y = target.getHeight() * j / gridY;
				originalVertices[v * 3] = x;
				originalVertices[v * 3 + 1] = y;
				vertices[v * STRIDE] = x;
				vertices[v * STRIDE + 1] = y;
				vertices[v * STRIDE + 3] = (float) i / gridX;
				vertices[v * STRIDE + 4] = (float) j / gridY;
			}
		}
	}

	/** Makes the frame buffer and the mesh; done once. */
	public void prepare() {
		initialize();
		if (mesh == null) {
			short[] indices = new short[gridX * gridY * 6];
			int n = 0;
			for (int j = 0; j < gridY; j++) {
				for (int i = 0; i < gridX; i++) {
					// Each cell has corners a bottom-left, b bottom-right, c top-left and d
					// top-right, cut into triangles a-b-d and d-c-a; with gridX 2 the first cell
					// gives 0, 1, 4 and 4, 3, 0.
					short a = (short) (j * (gridX + 1) + i), b = (short) (a + 1);
					short c = (short) (a + gridX + 1), d = (short) (c + 1);
					indices[n++] = a;
					indices[n++] = b;
					indices[n++] = d;
					indices[n++] = d;
					indices[n++] = c;
					indices[n++] = a;
				}
			}
			mesh = new Mesh(false, vertices.length / STRIDE, indices.length, VertexAttribute.Position(),
					VertexAttribute.TexCoords(0));
			mesh.setIndices(indices);
		}
		if (shaderProgram == null) {
			ShaderCache cache = ShaderCache.getInstance();
			String name = ClothShader.class.getSimpleName();
			if (cache.getProgram(name) == null) {
				cache.addProgram(ClothShader.createProgram(), name);
			}
			shaderProgram = cache.getProgram(name);
		}
	}

	public void getOriginalVertex(int i, int j, Vector3 out) {
		int v = j * (gridX + 1) + i;
		out.set(originalVertices[v * 3], originalVertices[v * 3 + 1], originalVertices[v * 3 + 2]);
	}

	public void setVertex(int i, int j, Vector3 position) {
		int v = (j * (gridX + 1) + i) * STRIDE;
		vertices[v] = position.x;
		vertices[v + 1] = position.y;
		vertices[v + 2] = position.z;
	}

	/** the vertex as set now */
	public Vector3 getVertex(int i, int j, Vector3 out) {
		int v = (j * (gridX + 1) + i) * STRIDE;
		return out.set(vertices[v], vertices[v + 1], vertices[v + 2]);
	}

	@Override
	public void beforeDraw(Node target) {
		prepare();
		super.beforeDraw(target);
	}

	/** Draws the mesh, textured with the capture, through the camera and the node's transform. */
	@Override
	public void blit() {
		prepare();
		getTexture().bind();
		// Camera projection times the current model-view, which Node.draw has set to the node's
		// place, so the node-space vertices land where the node stands.
		mvpMatrix.set(Director.getInstance().getCamera().combined).mul(MatrixUtils.getMatrix(MatrixUtils.GL_MODELVIEW));
		shaderProgram.begin();
		shaderProgram.setUniformMatrix("u_projTrans", mvpMatrix);
		shaderProgram.setUniformf("u_passColor", 1, 1, 1, 1);
		mesh.setVertices(vertices);
		mesh.render(shaderProgram, GL20.GL_TRIANGLES);
		shaderProgram.end();
	}

	@Override
	public void dispose() {
		super.dispose();
		if (mesh != null) {
			mesh.dispose();
			mesh = null;
		}
	}
}
