/* Stand-in for the Umeng analytics record type used by u.aly.m_2 (not served by any registry). */
package u.aly;

public class r {
}
