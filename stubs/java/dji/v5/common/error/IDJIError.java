// Stand-in for the DJI Mobile SDK's IDJIError (a device SDK): the error a failed registration
// carries. The app only receives it, so it has no members.
package dji.v5.common.error;

public interface IDJIError {
}
