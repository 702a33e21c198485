precision mediump float;
varying vec2 vTexCoord;
uniform sampler2D inputImageTexture;
uniform float uStrength;

void main() {
    vec4 c = texture2D(inputImageTexture, vTexCoord);
    vec3 rgb = mix(c.rgb, sqrt(c.rgb), uStrength);
    gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), c.a);
}
