// Stand-in for the managed runtime's mono.android.Runtime. On a phone the runtime binds the native
// n_* methods that a peer's registered method table lists to the managed type it names, and an n_*
// call runs that type's method on the peer's managed object. Here the managed types are the host
// stand-in's (stubs/host): `types` holds its code for each managed type, which TypeManager.Activate
// hands each new peer and its constructor arguments to make the peer's managed object; an n_* call
// runs that object's method of the same name (less "n_") with the call's arguments and returns its
// result. The n_* methods get that body from a class-file transformer installed when this class
// loads, which init() makes the app's start do (host.HostApplication's static initialiser) before
// any peer class is defined.
package mono.android;

import static net.bytebuddy.matcher.ElementMatchers.declaresMethod;
import static net.bytebuddy.matcher.ElementMatchers.isNative;
import static net.bytebuddy.matcher.ElementMatchers.nameStartsWith;
import static net.bytebuddy.matcher.ElementMatchers.named;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;
import net.bytebuddy.agent.ByteBuddyAgent;
import net.bytebuddy.agent.builder.AgentBuilder;
import net.bytebuddy.implementation.MethodDelegation;
import net.bytebuddy.implementation.bind.annotation.AllArguments;
import net.bytebuddy.implementation.bind.annotation.Origin;
import net.bytebuddy.implementation.bind.annotation.RuntimeType;
import net.bytebuddy.implementation.bind.annotation.This;

public final class Runtime {
    /** Method tables handed in by peers' static initialisers, by peer class. */
    public static final Map<Class<?>, String> registered = new ConcurrentHashMap<>();
    /** The host's code for each managed type: makes a peer's managed object from the peer and its constructor arguments. */
    public static final Map<String, BiFunction<Object, Object[], Object>> types = new ConcurrentHashMap<>();
    /** Each activated peer's managed object. */
    private static final Map<Object, Object> objects = Collections.synchronizedMap(new IdentityHashMap<>());

    static {
        new AgentBuilder.Default().with(AgentBuilder.TypeStrategy.Default.REDEFINE)
                .with(AgentBuilder.Listener.StreamWriting.toSystemError().withErrorsOnly())
                .type(declaresMethod(isNative().and(nameStartsWith("n_"))))
                .transform((builder, type, loader, module, domain) -> builder.method(isNative().and(nameStartsWith("n_")))
                        .intercept(MethodDelegation.withDefaultConfiguration().filter(named("invoke")).to(Runtime.class)))
                .installOn(ByteBuddyAgent.install());
    }

    private Runtime() {
    }

    /** Starts the runtime (this class's initialiser installs the transformer). */
    public static void init() {
    }

    public static void register(String managedType, Class<?> peer, String methods) {
        registered.put(peer, methods);
    }

    static void activate(String managedType, Object peer, Object[] args) {
        BiFunction<Object, Object[], Object> code = types.get(managedType);
        if (code != null) objects.put(peer, code.apply(peer, args));
    }

    /** A peer's n_* call, bound if its method table lists it: the managed object's method of the same name. */
    @RuntimeType
    public static Object invoke(@This Object peer, @Origin Method method, @AllArguments Object[] args) throws Throwable {
        Object object = objects.get(peer);
        String entry = method.getName() + ":" + MethodType.methodType(method.getReturnType(), method.getParameterTypes()).toMethodDescriptorString() + ":";
        if (object == null || !registered.get(method.getDeclaringClass()).contains(entry)) throw new UnsatisfiedLinkError(method.toString());
        Method code = object.getClass().getMethod(method.getName().substring(2), method.getParameterTypes());
        code.setAccessible(true);
        try {
            return code.invoke(object, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /** The managed code's base call: the method of the peer's superclass, not the peer's override. */
    public static Object base(Object peer, String name, MethodType type, Object... args) throws Throwable {
        Class<?> peerClass = peer.getClass();
        return MethodHandles.privateLookupIn(peerClass, MethodHandles.lookup()).findSpecial(peerClass.getSuperclass(), name, type, peerClass)
                .bindTo(peer).invokeWithArguments(args);
    }
}
