package closeable;

import androidx.lifecycle.E_2;
import androidx.lifecycle.m_2;
import androidx.lifecycle.r_2;

import api.ModuleApi;

import java.io.Closeable;

/**
 * The close() override declares no IOException, so implementations cannot throw checked exceptions
 * from it.
 */
public interface LifecycleCloseable extends java.io.Closeable, r_2, ModuleApi {
    @Override
    @E_2(m_2.ON_DESTROY)
    void close();
}
