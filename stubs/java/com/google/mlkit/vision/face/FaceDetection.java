// Stand-in for ML Kit face detection (not served here): hands out detectors.
package com.google.mlkit.vision.face;

public class FaceDetection {
    private FaceDetection() {
    }

    /**
     * The options are ignored, unlike in ML Kit.
     */
    public static FaceDetector getClient(FaceDetectorOptions options) {
        return new FaceDetector();
    }
}
