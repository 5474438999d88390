// Stands in for the GPU image filter library's filter base class (OpenGL does not run here): no shader.
package jp.co.cyberagent.android.gpuimage.filter;

/**
 * An image filter. The real one carries shaders and runs on the GPU; this one only marks the
 * object as a filter the renderer {@link jp.co.cyberagent.android.gpuimage.GPUImage} can hold.
 */
public class GPUImageFilter {
}
