// Stand-in for the managed runtime's mono.android.IGCUserPeer (peers keep references for it).
package mono.android;

public interface IGCUserPeer {
    void monodroidAddReference(Object obj);

    void monodroidClearReferences();
}
