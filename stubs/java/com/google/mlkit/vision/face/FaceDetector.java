// Stand-in for ML Kit face detection (not served here): ML Kit's face model is not available on the JVM, so process() honestly reports no faces.
package com.google.mlkit.vision.face;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.util.Collections;
import java.util.List;

public class FaceDetector {
    FaceDetector() {
    }

    /** A completed task: the empty list, or a failure for an empty image. */
    public Task<List<Face>> process(InputImage image) {
        if (image.getWidth() <= 0 || image.getHeight() <= 0) return Tasks.forException(new IllegalArgumentException("empty image"));
        return Tasks.forResult(Collections.emptyList());
    }
}
