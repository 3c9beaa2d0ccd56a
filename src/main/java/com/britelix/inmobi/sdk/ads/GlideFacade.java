/*
 * Static, non-instantiable pass-through to Glide: each method forwards its arguments to the
 * matching Glide call and returns the result unchanged. Which RequestManager comes back therefore
 * depends on the overload chosen: FragmentActivity, Fragment, View or plain Context. The test-only
 * methods change Glide's process-wide singleton and so affect every later caller.
 */
package com.britelix.inmobi.sdk.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.RequestManager;

import java.io.File;

public final class GlideFacade {
    private GlideFacade() { }
@NonNull
public static Glide getGlide(@NonNull Context context) {
        return Glide.get(context);
        }

@Nullable
public static File getPhotoCacheDir(@NonNull Context context) {
        return Glide.getPhotoCacheDir(context);
        }

/**
 * Glide chooses the request scope from the kind of Context passed in.
 */
@NonNull
public static RequestManager withContext(@NonNull Context context) {
        return Glide.with(context);
        }
/**
 * Despite its name, this only turns on hardware bitmaps in Glide and clears no state.
 */
@SuppressLint("VisibleForTests")
@VisibleForTesting
public static void resetForTests() {
        Glide.enableHardwareBitmaps();
        }

@SuppressLint("VisibleForTests")
@VisibleForTesting
public static void tearDownForTests() {
        Glide.tearDown();
        }

/**
 * Swaps in a caller-built Glide instance as the shared singleton.
 */
@Deprecated
@SuppressLint("VisibleForTests")
@VisibleForTesting
public static void setGlide(Glide glide) {
        Glide.init(glide);
        }

@SuppressLint("VisibleForTests")
@VisibleForTesting
public static void initGlide(@NonNull Context context, @NonNull GlideBuilder builder) {
        Glide.init(context, builder);
        }

@NonNull
public static RequestManager withFragmentActivity(@NonNull FragmentActivity activity) {
        return Glide.with(activity);
        }

@NonNull
public static RequestManager withFragment(@NonNull Fragment fragment) {
        return Glide.with(fragment);
        }

@Deprecated
@NonNull
public static RequestManager withActivity(@NonNull Activity activity) {
        return Glide.with(activity);
        }

/**
 * Returns a named subfolder of Glide's cache directory; it is nullable, so callers must handle a
 * missing directory.
 */
@Nullable
public static File getCacheFile(@NonNull Context context, @NonNull String cacheName) {
        return Glide.getPhotoCacheDir(context, cacheName);
        }

@NonNull
public static RequestManager withView(@NonNull View view) {
        return Glide.with(view);
        }

@Deprecated
@NonNull
public static RequestManager withFrameworkFragment(@NonNull android.app.Fragment fragment) {
        return Glide.with(fragment);
        }

}
