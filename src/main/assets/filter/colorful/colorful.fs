precision mediump float;
varying vec2 vTexCoord;
uniform sampler2D inputImageTexture;
uniform float uStrength;

void main() {
    vec4 c = texture2D(inputImageTexture, vTexCoord);
    float l = dot(c.rgb, vec3(0.299, 0.587, 0.114));
    vec3 rgb = mix(vec3(l), c.rgb, 1.0 + uStrength);
    gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), c.a);
}
