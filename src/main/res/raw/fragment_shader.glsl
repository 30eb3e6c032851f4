// Dewarper (Sphere.kt): samples the fisheye frame bound on texture unit 0.
precision mediump float;
uniform sampler2D u_TextureUnit;
varying vec2 t_Texture;

void main() {
    gl_FragColor = texture2D(u_TextureUnit, t_Texture);
}
