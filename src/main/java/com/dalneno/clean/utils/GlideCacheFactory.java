/*
 * Glide disk cache factory that ignores its stored configuration and always returns
 * GlideConfiguration's shared DiskCache, so every build call yields the same instance.
 */
package com.dalneno.clean.utils;

import com.bumptech.glide.load.engine.cache.DiskCache;

class GlideCacheFactory implements DiskCache.Factory {
        final GlideConfiguration configuration;

        GlideCacheFactory(GlideConfiguration c) {
            configuration = c;
        }

        @Override
        public DiskCache build() {

           return  GlideConfiguration.getDiskCache();
        }

}
