package com.ds.app;

import androidx.startup.AppInitializer;
import java.lang.reflect.Method;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric 4.18.1 only installs manifest ContentProviders (e.g. androidx.startup's
 * InitializationProvider) before Application#onCreate when AndroidTestEnvironment's
 * installContentProviders flag is set; nothing in Robolectric sets it, so set it here. Each test's
 * app starts as a new process does: androidx.startup forgets the initializers it already ran.
 */
public class AppTestRunner extends RobolectricTestRunner {
  public AppTestRunner(Class<?> testClass) throws InitializationError {
    super(testClass);
  }

  @Override
  protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod)
      throws Throwable {
    // This cast holds only in Robolectric's Android sandbox.
    Object env = ((AndroidSandbox) sandbox).getTestEnvironment();
    // The setter is found by reflection because env is only known as Object; if the environment
    // class has no such method, this throws and the test fails.
    env.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(env, true);
    // With sInstance cleared, AppInitializer builds a new instance, so this test's app runs every
    // initializer again.
    ReflectionHelpers.setStaticField(sandbox.bootstrappedClass(AppInitializer.class), "sInstance", null);
    // Both settings must be in place before super.beforeTest, which creates this test's
    // application.
    super.beforeTest(sandbox, method, bootstrappedMethod);
  }
}
