package com.telvotra.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.telvotra.app.base.di.AppComponent;
import com.telvotra.app.base.di.AppModule;
import com.telvotra.app.base.di.ComponentsHolder;
import com.telvotra.app.base.di.DaggerAppComponent;
import com.telvotra.app.domain.shared_prefs.SDSharedPrefs;
import com.telvotra.app.utils.TimberReleaseTree;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * The application: builds the Dagger graph from the server setting and tracks the resumed activity.
 * Mixpanel and Facebook app events are outside analytics services that are not rebuilt here; their
 * members below are a plain stand-in that only logs the events.
 */
public class App extends Application {

  /** The code's own staging address, the default of the server setting. */
  private static final String DEFAULT_SERVER_API = "https://staging.api-host.example";

  private AppComponent component;

  private ComponentsHolder componentsHolder;

  @Nullable
  private Activity currentActivity;

  private Mixpanel mixpanel;

  @Override
  public void onCreate() {
    super.onCreate();
    Timber.plant(BuildConfig.DEBUG ? new Timber.DebugTree() : new TimberReleaseTree());
    updateServerAPI();
    registerActivityLifecycleCallbacks(new CurrentActivityCallbacks());
  }

  /**
   * Seeds the server setting when it is empty and rebuilds the graph, because Retrofit reads the
   * base URL once per component; the Mixpanel project follows the staging switch of the same screen.
   */
  public void updateServerAPI() {
    if (SDSharedPrefs.INSTANCE.getServerAPI(this).isEmpty()) {
      SDSharedPrefs.INSTANCE.setServerAPI(this, DEFAULT_SERVER_API);
    }
    mixpanel = new Mixpanel(SDSharedPrefs.INSTANCE.isMixpanelStagingEnable(this) ? "staging" : "production");
    component = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
    componentsHolder = new ComponentsHolder();
    component.injectComponentsHolder(componentsHolder);
  }

  public ComponentsHolder getComponentsHolder() {
    return componentsHolder;
  }

  @Nullable
  public Activity getCurrentActivity() {
    return currentActivity;
  }

  public Mixpanel getMixpanel() {
    return mixpanel;
  }

  public void trackMixpanel(String event, @Nullable JSONObject props) {
    Timber.d("mixpanel %s: track %s %s", mixpanel.project, event, props);
  }

  public void mixpanelFlush() {
    Timber.d("mixpanel %s: flush", mixpanel.project);
  }

  public void trackFB(String event) {
    Timber.d("fb event %s", event);
  }

  /** Stand-in for the Mixpanel client: logs what it is given and the project ("staging" or "production") it goes to. */
  public static class Mixpanel {
    public final String project;
    private final People people = new People();

    Mixpanel(String project) {
      this.project = project;
    }

    public void identify(String distinctId) {
      Timber.d("mixpanel %s: identify %s", project, distinctId);
    }

    public People getPeople() {
      return people;
    }

    public class People {
      public void identify(String distinctId) {
        Timber.d("mixpanel %s: people identify %s", project, distinctId);
      }

      public void set(JSONObject props) {
        Timber.d("mixpanel %s: people set %s", project, props);
      }

      public void showNotificationIfAvailable(Activity activity) {
        Timber.d("mixpanel %s: notification check in %s", project, activity);
      }
    }
  }

  private class CurrentActivityCallbacks implements ActivityLifecycleCallbacks {
    @Override
    public void onActivityResumed(Activity activity) {
      currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
      if (currentActivity == activity) {
        currentActivity = null;
      }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
  }
}
