/*
 * A test screen that allocates memory until a cap is reached or allocation fails. One button
 * allocates 10 MiB blocks, up to 100 of them, 100 ms apart, and keeps every block in a list. On
 * OutOfMemoryError or an interrupt it clears the list, requests garbage collection and closes; the
 * other button simply closes the screen.
 */
package com.fenrorex.dicabook.a5_edit;

import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrorex.dicabook.R;

import java.util.ArrayList;
import java.util.List;

public class MemoryTestActivity extends AppCompatActivity {

    private static final String TAG = MemoryTestActivity.class.getSimpleName();
    /**
     * Holds strong references so the allocated blocks cannot be collected while the activity
     * lives.
     */
    private final List<byte[]> memoryList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b);

        Button btnEatMemory = findViewById(R.id.btnEatMemory);
        btnEatMemory.setOnClickListener(v -> eatMemory());

        Button btnGoBackToA = findViewById(R.id.btnGoBackToA);
        btnGoBackToA.setOnClickListener(v -> {
            finish();
        });
    }

    private void eatMemory() {
        try {
            for (int i = 0; i < 100; i++) {
                // Each block is 10 × 1024 × 1024 = 10,485,760 bytes, so a full run holds about
                // 1000 MiB.
                byte[] memory = new byte[10 * 1024 * 1024];
                memoryList.add(memory);
                Log.d(TAG, "Allocated memory chunk: " + memoryList.size());
                Thread.sleep(100);
            }
        } catch (OutOfMemoryError | InterruptedException e) {
            Log.e(TAG, "메모리 부족 또는 중단됨", e);
            // 반드시 아래 2줄 추가
            memoryList.clear();
            System.gc();

            // 메모리 부족 후 Activity 종료
            finish();
        }
    }
}
