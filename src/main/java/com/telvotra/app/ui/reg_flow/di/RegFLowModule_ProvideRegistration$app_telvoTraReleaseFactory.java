/*
 * Supplies a RegistrationRepository within the registration flow by passing a ServerAPI, an
 * SDSession and a Context to RegFLowModule's provideRegistration$app_telvoTraRelease. The same
 * repository type also comes from a factory in the my-preferences package. The two are separate
 * classes tied to different modules, so each consumer gets whatever its own module builds. get()
 * resolves the providers on each call and rejects null, while the static proxy does the same for
 * values given directly.
 */
package com.telvotra.app.ui.reg_flow.di;

import android.content.Context;

import com.telvotra.app.domain.registration.RegistrationRepository;
import com.telvotra.app.domain.session.SDSession;
import com.telvotra.app.network.ServerAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RegFLowModule_ProvideRegistration$app_telvoTraReleaseFactory implements Factory<RegistrationRepository> {
    private final RegFLowModule module;

    private final Provider<ServerAPI> serverAPIProvider;

    private final Provider<SDSession> sessionProvider;

    private final Provider<Context> contextProvider;

    /**
     * Keeps references only; none of the providers is invoked until get().
     */
    public RegFLowModule_ProvideRegistration$app_telvoTraReleaseFactory(RegFLowModule module,
                                                                             Provider<ServerAPI> serverAPIProvider,
                                                                             Provider<SDSession> sessionProvider,
                                                                             Provider<Context> contextProvider) {
        this.module = module;
        this.serverAPIProvider = serverAPIProvider;
        this.sessionProvider = sessionProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public RegistrationRepository get() {
        // The provider order is ServerAPI, session, then Context, matching the module method. This
        // differs from the Context-first order that the presenter factory in this package uses.
        return Preconditions.checkNotNull(
                module.provideRegistration$app_telvoTraRelease(
                        serverAPIProvider.get(),
                        sessionProvider.get(),
                        contextProvider.get()
                ), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Each call constructs a new factory around the given module and providers, with no caching of
     * earlier ones.
     */
    public static RegFLowModule_ProvideRegistration$app_telvoTraReleaseFactory create(
            RegFLowModule module,
            Provider<ServerAPI> serverAPIProvider,
            Provider<SDSession> sessionProvider,
            Provider<Context> contextProvider) {
        return new RegFLowModule_ProvideRegistration$app_telvoTraReleaseFactory(
                module,
                serverAPIProvider,
                sessionProvider,
                contextProvider
        );
    }

    /**
     * No providers are involved. A null from the module still throws NullPointerException with the
     * message shown.
     */
    public static RegistrationRepository proxyProvideRegistration$app_telvoTraRelease(
            RegFLowModule instance,
            ServerAPI serverAPI,
            SDSession sdSession,
            Context context) {
        return Preconditions.checkNotNull(
                instance.provideRegistration$app_telvoTraRelease(serverAPI, sdSession, context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
