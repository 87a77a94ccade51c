// Stand-in for com.google.firebase.remoteconfig.RemoteConfigRegistrar (firebase-config, not
// served here). Not the library: it registers the stand-in remote config component (o_2) with
// the real FirebaseApp, which finds this class through the manifest's ComponentDiscoveryService.
package com.google.firebase.remoteconfig;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.Dependency;

import java.util.Collections;
import java.util.List;

import e.j.d.g0.o_2;

/**
 * Gives FirebaseApp the remote config component, so that {@code app.get(o_2.class)} returns it.
 */
public class RemoteConfigRegistrar implements ComponentRegistrar {

    @Override
    public List<Component<?>> getComponents() {
        Component<o_2> component = Component.builder(o_2.class)
                .add(Dependency.required(Context.class))
                .add(Dependency.required(FirebaseApp.class))
                .factory(new ComponentFactory<o_2>() {
                    @Override
                    public o_2 create(ComponentContainer container) {
                        return new o_2(container.get(Context.class), container.get(FirebaseApp.class));
                    }
                })
                .build();
        return Collections.<Component<?>>singletonList(component);
    }
}
