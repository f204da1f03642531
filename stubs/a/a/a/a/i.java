// Stand-in for Fabric's Kit (obfuscated a.a.a.a.i): no crash reporting here.
package a.a.a.a;

/** A kit, handed to {@link c#a}. */
public abstract class i {
}
