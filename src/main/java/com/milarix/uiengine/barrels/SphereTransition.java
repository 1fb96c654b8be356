/*
 * Wraps the outgoing node's rendered image, and the incoming node's if there is one, onto a
 * sphere, turns the sphere half a revolution and flattens it again. start installs one SphereGrid
 * on each node. updateFrame turns the signed progress into transform, rotation and alpha factors,
 * and warpGrids uses them to move every grid vertex. Each grid's blit then draws its captured
 * frame and the background texture in three passes. bgAlpha, inAlpha and outAlpha are written by
 * updateFrame and read by the inner grids during blit, so updateFrame must run before drawing.
 * finish removes the grids and resets the nodes' visual state.
 */
package com.milarix.uiengine.barrels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.milarix.uiengine.grid.Grid3D;
import com.milarix.uiengine.math.MatrixUtils;
import com.milarix.uiengine.nodes.Director;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.shaders.ShaderCache;
import com.milarix.uiengine.shaders.SphereShader;

/**
 * 过场动画：球面包裹效果
 */
public class SphereTransition extends NodeTransition
{
	/**
	 * 具有球面效果的网格
	 */
	private class SphereGrid extends Grid3D{
		/**
		 * 用于保存外部网格透明度，以方便播放消失时的动画
		 */
		private float savedOpacity = 1.0f;
		/**
		 * 作用的节点
		 */
		private Node target;
		/**
		 * 节点的属性，0-前景的节点，1-背景的节点
		 */
		private int nodeType;
		/**
		 * 绘制用的着色器
		 */
		private ShaderProgram shader;
		
		public SphereGrid(Node node, int gridX, int gridY, int nodetype)
		{
			super(node, gridX, gridY);
			target = node;
			nodeType = nodetype;
			
			//init shader
			ShaderCache cache = ShaderCache.getInstance();
			String shadername = SphereShader.class.getSimpleName();
			// The program is cached under the SphereShader simple name, so the first grid built
			// creates and registers it and every later grid reuses that same program.
			if(cache.getProgram(shadername) == null){
				cache.addProgram(SphereShader.createShader(), shadername);
			}
			ShaderProgram shader = cache.getProgram(shadername);
            this.shader = shader;
		}
		
		/**
		 * 设置当前的作用节点
		 * @param node
		 */
		public void setTarget(Node node){
			target = node;
			// A null node is accepted and only stored. For a real node the grid-only flag is
			// cleared here, and afterDraw sets it back to true after each grid pass.
			if(null != target){
				target.setOnlyGridRender(false);
			}
		}
		
		/**
		 * 传递颜色到GLSL中，混入rgb颜色
		 */
		private void setPassColor(float r, float g, float b, float a)
		{
			// Premultiplies rgb by alpha to match the GL_ONE, GL_ONE_MINUS_SRC_ALPHA blend set in
			// drawSphere; for example (1,1,1,0.4) is sent as (0.4,0.4,0.4,0.4).
			shader.setUniformf("u_passColor", r * a, g * a, b * a, a);
		}
		
		@Override
		public void beforeDraw(Node targetNode) 
		{
			if (target != null)
			{
				// The node is captured at full opacity, and its saved value is put back in
				// afterDraw; transparency during the transition comes from the sphere alphas
				// instead.
				savedOpacity = target.getOpacity();
				target.setOpacity(1.0f);
			}
			else
			{
				savedOpacity = 1.0f;
			}
			
			super.beforeDraw(targetNode);
		}
		
		@Override
		public void afterDraw(Node targetNode)
		{
			super.afterDraw(targetNode);
			
			// restore opacity
			if (target != null)
			{
				target.setOnlyGridRender(true);
				
				if (1.0f != savedOpacity)
					target.setOpacity(savedOpacity);
			}
		}
		
		/**
		 * 开始绘制球体
		 * @param t 球体的纹理
		 * @param rotatecw 是否以顺时针为正面绘制一次（背面，半透明）
		 * @param rotateccw 是否以逆时针为正面绘制一次（正面）
		 * @param opacity 透明度
		 */
		private void drawSphere(Texture t, boolean rotatecw, boolean rotateccw,float opacity)
		{
			t.bind();
			
			// OpenGL matrices
			Matrix4 matviewProjection = Director.getInstance().getCamera().combined;
		    // The MVP is the camera's view-projection times the current model-view, so the sphere
		    // follows the node's transform.
		    Matrix4 matModel = MatrixUtils.getMatrix(5888); // GL_MODELVIEW
			
			// Matrix transormations
	        mvpMatrix.set(matviewProjection).mul(matModel);
	        
	        // Opacity control
	        float backalphaf = opacity * 0.4f;
	        
	        // culling
	        boolean bcull = Gdx.gl20.glIsEnabled(GL20.GL_CULL_FACE);
	        // Each capability's prior state is recorded so the end of the method disables only
	        // what this method enabled; the blend function and depth function are not restored.
	        if (!bcull) Gdx.gl20.glEnable(GL20.GL_CULL_FACE);
	        
	        // alpha blend
	        boolean bBlend = Gdx.gl20.glIsEnabled(GL20.GL_BLEND);
	        if (!bBlend) Gdx.gl20.glEnable(GL20.GL_BLEND);
	        Gdx.gl20.glBlendFunc(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
	        
	        // z-buffer
	        boolean bzBuffer = Gdx.gl20.glIsEnabled(GL20.GL_DEPTH_TEST);
	        if (!bzBuffer) Gdx.gl20.glEnable(GL20.GL_DEPTH_TEST);
	        // LEQUAL lets a later pass at the same depth still draw, so the last pass wins where
	        // surfaces coincide.
	        Gdx.gl20.glDepthFunc(GL20.GL_LEQUAL);
	        
			// Bind shader
			shader.begin();

			// set projection & model view matrix
	        shader.setUniformMatrix("u_projTrans", mvpMatrix);
	        
			// upload vertices
	        mesh.setVertices(vertices);
	        
	        // With GL_CW treated as front and culling on, this pass draws the faces that are
	        // normally culled, which are the inside of the sphere, at 40% of the given opacity.
	        if(rotatecw){
	        	 // 以顺时针为正面绘制球体的背面，使用较低的透明度
				Gdx.gl20.glFrontFace(GL20.GL_CW);	
				setPassColor(1f, 1f, 1f, backalphaf);
				mesh.render(shader, GL20.GL_TRIANGLES);
	        }
	        
	        if(rotateccw){
	        	 // 为了防止z-fighting问题，需要用到OpenGL的深度偏移功能
		        Gdx.gl20.glFrontFace(GL20.GL_CCW);
		        
		        boolean bDepthOffset = Gdx.gl20.glIsEnabled(GL20.GL_POLYGON_OFFSET_FILL);
		        if (!bDepthOffset) Gdx.gl20.glEnable(GL20.GL_POLYGON_OFFSET_FILL);
		        // Negative factor and units pull the front faces toward the camera, so they win
		        // over coincident fragments already in the depth buffer.
		        Gdx.gl20.glPolygonOffset(-1, -2); // 偏移公式=（DZ*m+r*DELTA）
		        
		        setPassColor(1f, 1f, 1f, opacity);
			    shader.setUniformMatrix("u_projTrans", mvpMatrix);
		        
		        mesh.render(shader, GL20.GL_TRIANGLES);
		        
		        // Polygon offset is disabled again only if this method turned it on.
		        if (!bDepthOffset) Gdx.gl20.glDisable(GL20.GL_POLYGON_OFFSET_FILL);
	        }
	        

	        if (!bcull) Gdx.gl20.glDisable(GL20.GL_CULL_FACE);
	        if (!bBlend) Gdx.gl20.glDisable(GL20.GL_BLEND);
	        if (!bzBuffer) Gdx.gl20.glDisable(GL20.GL_DEPTH_TEST);
	        
	        shader.end(); 
		}
		
		@Override
		public void blit()
		{
			float alpha = 1.0f;
			// nodeType 1 uses inAlpha and 0 uses outAlpha; any other value keeps full opacity.
			if(1 == nodeType){
				alpha = inAlpha;
			}else if(nodeType == 0){
				alpha = outAlpha;
			}
			
			// draw the sphere
	        
			drawSphere(frameBuffer.getColorBufferTexture(), true, false, alpha);
			// Pass order is the faint inside of the frame, then the background's front faces at
			// bgAlpha, then the frame's front faces last, so with LEQUAL the frame covers the
			// background where they overlap.
			drawSphere(bgTexture, false, true, bgAlpha);
			drawSphere(frameBuffer.getColorBufferTexture(), false, true, alpha);
		}
	}
	
	/**
	 * 网格在x方向的划分
	 */
	private final int gridCols = 30;
	
	/**
	 * 网格在y方向的划分
	 */
	private final int gridRows = 30;
	
	/**
	 * 背景的透明度
	 */
	private float bgAlpha = 0f;
	/**
	 * 过渡动画本身的黑白透明度渐变时使用的透明度
	 */
	private float outAlpha = 0f;
	/**
	 * 与outAlpha差不多
	 */
	private float inAlpha = 0f;
	
	/**
	 * 网格的类型，用于标识outGrid的网格类型
	 */
	private final int outType = 0;
	
	/**
	 * 网格的类型，用于标识inGrid的网格类型
	 */
	private final int inType = 1;
	
	/**
	 * 球体的中心点偏移
	 */
	private Vector3 offset = new Vector3();

	/**
	 * 自定义背景图纹理
	 */
	private Texture bgTexture;
	
	/**
	 * 离开节点的网格
	 */
	private SphereGrid outGrid;

	/**
	 * 进入节点的网格
	 */
	private SphereGrid inGrid;
	
	/**
	 * The background texture is owned by this transition and released in dispose.
	 */
	public SphereTransition(){
		// 用于球体背景的纹理图
		this.bgTexture = new Texture(Gdx.files.classpath("com/milarix/uiengine/resource/sphere_viewbg.png"));
	}

	@Override
	public void start(Node from, Node to) {
		// 透视投影机制
		Director.usePerspective = true;
		
		// 可能是从一个节点A到节点A，此时to传递null会撞车
		if (from == to)
			to = null;
		
		// When from and to are the same node, to was set to null above, so only the outgoing grid
		// is installed.
		super.start(from, to);
		
		// Only the z of the offset is used, as the sphere depth; for example a width of 800 gives
		// -40.
		offset.set(from.getWidth() / 2.0f, from.getHeight() / 2.0f, -from.getWidth() / 20.0f);
		
		// 初始化网格
		if (outGrid == null)
		{
			// Grids are made once and reused by later starts, and each is retained here and
			// released in dispose. The incoming grid is moved to a new node through setTarget
			// below.
			outGrid = new SphereGrid(from, gridCols, gridRows, outType);
			outGrid.retain();
		}
		if (inGrid == null && to != null)
		{
			inGrid = new SphereGrid(to, gridCols, gridRows, inType);
			inGrid.retain();
		}
		
		if (from.getGrid() != outGrid)
		{
			from.setGrid(outGrid);
			outGrid.setTarget(from);
		}
		from.getGrid().setActive(true);
		
		if (to != null)
		{
			if (to.getGrid() != inGrid)
			{
				to.setGrid(inGrid);
				inGrid.setTarget(to);
			}
			to.getGrid().setActive(true);
		}
	}
	
	@Override
	public void finish() {
		// 取消透视投影机制
		Director.usePerspective = false;
		
		Node from = outgoingTargetNode;
		Node to = incomingTargetNode;
		
		// Removes the grids and undoes every per-frame change made in updateFrame: rotation,
		// translation, z order and color.
		from.setGrid(null);
		from.setOnlyGridRender(false);
		if (to != null)
		{
			to.setGrid(null);
			to.setOnlyGridRender(false);
		}
		
		// 恢复3D渐变变化参数
		from.rotateYVisual3D(0);
		if(incomingTargetNode != null){
			incomingTargetNode.rotateYVisual3D(0);
		}
		
		from.setToTranslationVisual3D(0, 0, 0);
		if(incomingTargetNode != null){
			incomingTargetNode.setToTranslationVisual3D(0, 0, 0);
		}
		
		from.setZOrder(0);
		if(incomingTargetNode != null){
			to.setZOrder(0);
		}
		
		from.setColor(1f, 1f, 1f, 1f);
		if(incomingTargetNode != null){
			incomingTargetNode.setColor(1f, 1f, 1f, 1f);
		}
		
		super.finish();
	}
	
	/**
	 * 球面运动网格矫正
	 * @param from 包裹的目标节点
	 * @param to 被包裹的节点，可缺省；具体可传递null进来，需要在方法内做处理
	 * @param start 包裹的rot起始值（未使用）
	 * @param end 包裹的rot终值（未使用）
	 * @param rotation 旋转角度的调整比例
	 * @param transform 由球面到平面的变换比例
	 * @param zDepth Z轴深度的偏移
	 */
	public void warpGrids(Node from, Node to, float start, float end, float rotation, float transform, float zDepth)
	{
		// 半径越大，球体越大
		float radius = from.getWidth() / 2.4f;
		Vector3 init = new Vector3();
		Vector3 depth = new Vector3();
		// Absolute rotation reaches 1.0 only at the end of the turn. There the flat target x is
		// mirrored, so that the flattened image matches the turned sphere.
		float inorout = Math.abs(rotation);

		Node node = from;
		float fcx = node.getWidth() / 2.0f;
		float fcy = node.getHeight() / 2.0f;
			
		Grid3D uGrid = (Grid3D)node.getGrid();
		int x,y;
		// The bounds are inclusive because a grid of N cells has N+1 vertices per axis.
		for (x = 0; x <= node.getGrid().getGridX(); x++) {
			for (y = 0; y <= node.getGrid().getGridY(); y++){
					
				// get vertex position
				uGrid.getOriginalVertex(x, y, init);
				init.x -= fcx;
				init.y -= fcy;
				depth.set(init);
					
				// 逆向处理
				if (inorout == 1.0f)
					depth.x *= -1;

					// 计算角度
				float angleX = (float)(((init.x / fcx) - 1.0f) * -1.0f * Math.PI / 2.0);
				// The centred x maps from -fcx..fcx to π..0, so the centre sits at π/2, then the
				// sphere turns by rotation·π. For example, at y 0 angleY is π/2, so y lands on 0
				// and x and z form the equator.
				angleX = (float)(angleX - rotation * Math.PI);
				float angleY = (float)(((init.y / fcy) - 1.0f) * -1.0f * Math.PI / 2.0);
					
					// 算都在球体上的位置
				init.x = (float)(radius * Math.cos(angleX) * Math.sin(angleY));
				init.y = (float)(radius * Math.cos(angleY));
				init.z = (float)(radius * Math.sin(angleX) * Math.sin(angleY));
					
					// 应用深度
				init.z += zDepth;
					
					// 线性变换
				if (1 != transform)
				{
					// Linear blend from the flat position (depth) to the sphere position. A
					// transform of 0 keeps the flat image, and 0.5 lands halfway.
					init.x = depth.x + (init.x - depth.x) * transform;
					init.y = depth.y + (init.y - depth.y) * transform;
					init.z = depth.z + (init.z - depth.z) * transform;
				}
					
					// 恢复位置
				init.x += fcx;
				init.y += fcy;
				
					// 写入网格
				uGrid.setVertex(x, y, init);
				}
			}
		
		// The incoming node is warped onto the same sphere, shifted horizontally to the outgoing
		// node's position.
		if(null != to){
			// 背景图
			node = to;

		    // 右方到中间的位移
            float movex = (from.getPosition().x - to.getPosition().x);
				
			fcx = node.getWidth() / 2.0f;
			fcy = node.getHeight() / 2.0f;
				
			uGrid = ((Grid3D)node.getGrid());
			for (x = 0; x <= node.getGrid().getGridX(); x++) {
				for (y = 0; y <= node.getGrid().getGridY(); y++)
				{
					// get vertex position
					uGrid.getOriginalVertex(x, y, init);
					init.x -= fcx;
					init.y -= fcy;
					depth.set(init);
						
					// 逆向处理
					if (inorout == 0.0f)
						depth.x *= -1;

					// 计算角度
					float ang = (float)(((init.x / fcx) - 1.0f) * -1.0f * Math.PI / 2.0);
					// The extra π puts the incoming image on the far side. At rotation 0 its
					// centre angle is -π/2 (z = -radius), and at rotation 1 the outgoing centre
					// moves to -π/2 while the incoming one reaches 3π/2 less, the same as π/2,
					// facing the camera.
					ang = (float)(ang - (rotation * Math.PI + Math.PI)); // 多旋转180度
					float angy = (float)(((init.y / fcy) - 1.0f) * -1.0f * Math.PI / 2.0);
						
					// 算都在球体上的位置
					init.x = (float)(radius * Math.cos(ang) * Math.sin(angy));
					init.y = (float)(radius * Math.cos(angy));
					init.z = (float)(radius * Math.sin(ang) * Math.sin(angy));
						
					// 应用深度
					init.z += zDepth;
						
					// 线性变换
					if (1 != transform)
					{
						init.x = depth.x + (init.x - depth.x) * transform;
						init.y = depth.y + (init.y - depth.y) * transform;
						init.z = depth.z + (init.z - depth.z) * transform;
					}
						
					// 恢复位置
						init.x += fcx;
						init.y += fcy;
						
						// 场景平移
						init.x += movex;
						
					// 写入网格
						uGrid.setVertex(x, y, init);
				}
			}
		}
	}
	
	@Override
	public void updateFrame(float time) {
		// Uses |time| from 0 to 1. The first 0.1 bends the image to a sphere, the last 0.1
		// flattens it, and the middle turns it. For example |time| 0.5 gives a rotateRate of
		// (0.5-0.1)/0.8 = 0.5, and 0.95 gives a transformRate of 0.5.
		float angleMaxRate = 0.1f;	// 进入与顿出所占比例
		float alphaMaxRate = 0.2f;	// alpha改变所占比例
		float bgOpacityRate = 0.05f;
		
		float movezdepth = outgoingTargetNode.getHeight(); // 总高度
		float rotateRate; // 旋转进度
		float transformRate; // 由平面到球面的变换进度
		
		float inorout = Math.abs(time);	// 0 - 1
		if (inorout < angleMaxRate){		// 进入
			rotateRate = 0;
			transformRate = inorout / angleMaxRate;
		}
		else if (inorout > 1.0f - angleMaxRate){	// 顿出
			rotateRate = 1.0f;
			transformRate = 1.0f - (inorout - (1.0f - angleMaxRate)) / angleMaxRate;
		}
		else {
			rotateRate = (inorout - angleMaxRate) / (1.0f - 2.0f * angleMaxRate);	// 中间部分，控制旋转
			transformRate = 1.0f;
		}
		
		// alpha
		if (rotateRate < alphaMaxRate)
		{
			// inAlpha rises from 0 to 1 over the first 20% of the rotation, and outAlpha falls
			// from 1 to 0 over the last 20%. For example, a rotateRate of 0.1 gives an inAlpha of
			// 0.5.
			outAlpha = 1.0f;
			inAlpha = rotateRate / alphaMaxRate;
		}
		else if (rotateRate > 1.0f - alphaMaxRate)
		{
			outAlpha = 1.0f - (rotateRate - (1.0f - alphaMaxRate)) / alphaMaxRate;
			inAlpha = 1.0f;
		}
		else
		{
			outAlpha = 1.0f;
			inAlpha = 1.0f;
		}
		
		// 带方向的旋转比例
		float rotAngle = Math.signum(time) * rotateRate;

		//背景
		// 逐渐变为球面，之后淡出
		// 淡出效果不能太平均，所以用Sin来变换
		// 背景在中间时为最大
		if (inorout < bgOpacityRate)
		{
			// For example, inorout 0.025 gives sin(π/4) ≈ 0.707. After halving below, bgAlpha
			// never exceeds 0.5.
			bgAlpha = (float)Math.sin(inorout * Math.PI / 2.0f / bgOpacityRate); // 将三角波转换为正弦
		}
		else if (inorout > 1 - angleMaxRate)
		{
			float valueWeight = (inorout - (1.0f - angleMaxRate)) / angleMaxRate;
			valueWeight = 1.0f - (float)Math.sin(valueWeight * Math.PI / 2.0f);
			bgAlpha = valueWeight; 
		}
		else
		{
			bgAlpha = 1.0f;
		}
		bgAlpha *= 0.5f;
		
		// 调整图层在球体包裹前
		outgoingTargetNode.rotateYVisual3D(0);
		if(incomingTargetNode != null){
			incomingTargetNode.rotateYVisual3D(0); // 3D旋转
		}
		
		// The two nodes swap drawing order at the halfway point.
		if (inorout < 0.5f)
		{
			outgoingTargetNode.setZOrder(1);
			if(incomingTargetNode != null){
				incomingTargetNode.setZOrder(0); 
			}
		}
		else
		{
			outgoingTargetNode.setZOrder(0);
			if(incomingTargetNode != null){
				incomingTargetNode.setZOrder(1);
			}
		}
		
		// The sign of time picks the direction through rotAngle. The start and end arguments are
		// unused by warpGrids, and at time 0 no warp is applied.
		if (time > 0)
		{
			warpGrids(outgoingTargetNode, incomingTargetNode, 0, movezdepth, rotAngle, transformRate, offset.z);
		}
		
		if (time < 0)
		{
			warpGrids(outgoingTargetNode, incomingTargetNode, movezdepth, 0, rotAngle, transformRate, offset.z);
		}
		
		// 恢复状态
		if (0 == time)
		{
			outgoingTargetNode.setToTranslationVisual3D(0, 0, 0);
			if(null != incomingTargetNode){
				incomingTargetNode.setToTranslationVisual3D(0, 0, 0);
			}
			
			outgoingTargetNode.setColor(1f, 1f, 1f, 1f);
			if(incomingTargetNode != null){
				incomingTargetNode.setColor(1f, 1f, 1f, 1f);
			}
		}
		
		super.updateFrame(time);
	}
	
	@Override
	public void dispose() {
		// Pairs the constructor's texture load and start's retain calls with their releases.
		if (bgTexture != null){
			bgTexture.dispose();
			bgTexture = null;
		}
		if (outGrid != null) {
			outGrid.release();
			outGrid = null;
		}
		if (inGrid != null) {
			inGrid.release();
			inGrid = null;
		}
		
		super.dispose();
	}
}
