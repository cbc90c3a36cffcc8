# RT data file for rt-setup-database-4: queues "Queue 3" to "Queue 12" that don't exist yet.
@Queues = grep { !RT::Queue->new(RT->SystemUser)->Load($_->{Name}) } map { { Name => "Queue $_" } } 3 .. 12;
1;
