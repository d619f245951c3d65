#version 150

uniform sampler2D DhDepth;
uniform vec2 DhNearFar;
uniform ivec2 ScreenSize;
uniform vec4 ColorModulator;
uniform float FogStart;
uniform float FogEnd;
uniform vec4 FogColor;

in vec4 vertexColor;
in vec3 viewPos;

out vec4 fragColor;

void main() {
    float depth = texture(DhDepth, gl_FragCoord.xy / vec2(ScreenSize)).r;
    // Depth 1 is DH's cleared buffer. Else DH terrain nearer than the cloud hides it.
    float n = DhNearFar.x, f = DhNearFar.y;
    if (depth < 1.0 && 2.0 * n * f / (f + n - (depth * 2.0 - 1.0) * (f - n)) < -viewPos.z) {
        discard;
    }
    // Clouds fade out over the fog band, as vanilla's do.
    float fade = clamp((length(viewPos) - FogStart) / (FogEnd - FogStart), 0.0, 1.0);
    vec4 color = vertexColor * ColorModulator;
    fragColor = vec4(mix(color.rgb, FogColor.rgb, fade * FogColor.a), color.a * (1.0 - fade));
}
