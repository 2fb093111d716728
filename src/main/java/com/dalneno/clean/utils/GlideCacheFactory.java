package com.dalneno.clean.utils;

class GlideCacheFactory implements com.bumptech.glide.load.engine.cache.DiskCache.Factory {
        final GlideConfiguration configuration;

        GlideCacheFactory(GlideConfiguration c) {
            configuration = c;
        }

        @Override
        public com.bumptech.glide.load.engine.cache.DiskCache build() {

           return  GlideConfiguration.getDiskCache();
        }

}
