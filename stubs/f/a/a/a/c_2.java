// Stand-in for the Actions SPP OTA library's firmware-info record (vendor, not served; the code
// names it f.a.a.a.c_2). SppOtaEngine receives it and reads nothing from it.
package f.a.a.a;

public class c_2 {
}
