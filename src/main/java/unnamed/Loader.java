/*
 * Contract for loading data from a source: a Factory names its source class and builds a Loader,
 * whose load may throw IOException and whose release frees resources.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.IOException;

/**
 * @param <T> 源数据类型
 */
public interface Loader<T> {

    /**
     * 加载数据
     */
    @NonNull
    T load() throws IOException;

    /**
     * 释放资源
     */
    void release();

    /**
     * Loader 工厂
     */
    interface Factory<T> {
        /**
         * 数据源是什么类型
         */
        @NonNull
        Class<T> elementType();

        @NonNull
        Loader<T> createLoader(@NonNull T source);
    }
}
