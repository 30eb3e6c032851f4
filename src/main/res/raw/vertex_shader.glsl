// Dewarper (Sphere.kt): a_Position and a_Texture per vertex, u_Matrix the view-projection
// matrix, v_Padding a small texture offset that grows with the radius corrector.
uniform mat4 u_Matrix;
uniform vec2 v_Padding;
attribute vec4 a_Position;
attribute vec2 a_Texture;
varying vec2 t_Texture;

void main() {
    gl_Position = u_Matrix * a_Position;
    t_Texture = clamp(a_Texture + v_Padding, 0.0, 1.0);
}
