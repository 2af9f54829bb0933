// Stand-in for the host program's framework component, which can't be had here.
package com.microchip.h3.database.component;

public class FrameworkComponent extends Component
{
    public FrameworkComponent(String id)
    {
        super(id);
    }
}
