// Stands in for the GPU image filter library's filter base class (OpenGL does not run here): no shader.
package g.a.a.a.a;

/**
 * An image filter. The real one carries shaders and runs on the GPU; this one only marks the
 * object as a filter the renderer {@link a} can hold.
 */
public class m_2 {
}
