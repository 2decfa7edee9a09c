/*
 * CoordinatorLayout behavior that makes its child depend on any StyleRecyclerView sibling and logs
 * the dependency and nested-scroll callbacks it receives. Every override passes straight to the
 * base Behavior, so layout and scrolling keep their default handling and the class only traces
 * which events arrive. The coordinator first asks layoutDependsOn to find dependencies. It then
 * reports changes and removals of those views, and nested scrolls arrive as start, accept,
 * pre-scroll, scroll, fling and stop.
 */
package judi.com.kottlinbase.lock

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import judi.com.kottlinbase.ui.view.StyleRecyclerView

class ClockBehavior : CoordinatorLayout.Behavior<View> {
	private val tag = "ClockBehavior"
	/**
	 * Use this constructor when the behavior is attached in code. The Context/AttributeSet
	 * constructor is the one CoordinatorLayout needs when the behavior is named in a layout
	 * attribute.
	 */
	constructor() : super()

	override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
		Log.d(tag, ": layoutDependsOn ->> " + child.javaClass.simpleName + "/" + dependency.javaClass.simpleName)
		// Only a StyleRecyclerView dependency makes the coordinator call onDependentViewChanged
		// and onDependentViewRemoved for this child.
		return dependency is StyleRecyclerView
	}

	override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
		Log.d(tag, ": onDependentViewChanged")
		// The base method returns false, which tells the coordinator the child's size and position
		// were not changed.
		return super.onDependentViewChanged(parent, child, dependency)
	}

	override fun onDependentViewRemoved(parent: CoordinatorLayout, child: View, dependency: View) {
		Log.d(tag, ": onDependentViewRemoved")
		super.onDependentViewRemoved(parent, child, dependency)
	}

	constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

	override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
		super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
	}

	override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, directTargetChild: View, target: View, axes: Int, type: Int): Boolean {
		Log.d(tag, ": onStartNestedScroll")
		// The base Behavior returns false here, so the coordinator does not send the later
		// nested-scroll callbacks below to this behavior.
		return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type)
	}

	override fun onNestedScrollAccepted(coordinatorLayout: CoordinatorLayout, child: View, directTargetChild: View, target: View, axes: Int, type: Int) {
		super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, axes, type)
	}

	override fun onNestedFling(coordinatorLayout: CoordinatorLayout, child: View, target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
		Log.d(tag, ": onNestedFling")
		return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed)
	}

	override fun onNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int) {
		Log.d(tag, ":onNestedScroll " + child.javaClass.simpleName + "/" + target.javaClass.simpleName)
		super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type)
	}

	override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View, type: Int) {
		Log.d(tag, ":onStopNestedScroll ")
		super.onStopNestedScroll(coordinatorLayout, child, target, type)
	}

}
